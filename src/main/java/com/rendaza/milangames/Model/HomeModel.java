/*
 * Gson model for one market in the market list answer. Each field is filled from the JSON key in
 * its SerializedName, and the getters only read. All nine values are kept as strings, times and
 * results included.
 */
package com.rendaza.milangames.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeModel {
    /**
     * Expose only matters to a Gson built with excludeFieldsWithoutExposeAnnotation; the plain new
     * Gson() in MainActivity reads every field either way.
     */
    @SerializedName("game_id")
    @Expose
    String game_id;

    @SerializedName("game_name")
    @Expose
    String game_name;

    @SerializedName("game_name_hindi")
    @Expose
    String game_name_hindi;

    @SerializedName("open_time")
    @Expose
    String open_time;

    @SerializedName("close_time")
    @Expose
    String close_time;

    @SerializedName("open_result")
    @Expose
    String open_result;

    @SerializedName("close_result")
    @Expose
    String close_result;

    @SerializedName("msg_status")
    @Expose
    String msg_status;

    @SerializedName("web_chart_url")
    @Expose
    String web_chart_url;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_name_hindi() {
        return game_name_hindi;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getOpen_result() {
        return open_result;
    }

    public String getClose_result() {
        return close_result;
    }

    public String getMsg_status() {
        return msg_status;
    }

    public String getWeb_chart_url() {
        return web_chart_url;
    }
}
