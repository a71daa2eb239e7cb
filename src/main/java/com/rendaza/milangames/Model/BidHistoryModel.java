/*
 * Holds one bid-history record as parsed by Gson. Each field is filled from the JSON key named in
 * its SerializedName annotation, and callers read or change values through the getter and setter
 * pairs. Every value is kept as a String, including points and amounts, so any arithmetic needs
 * parsing first. Keys absent from the JSON leave their fields null.
 */
package com.rendaza.milangames.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BidHistoryModel {
    /**
     * Expose matters only if the Gson instance is built to exclude fields that lack it; in that
     * case all ten fields here are still included for both reading and writing.
     */
    @SerializedName("game_name")
    @Expose
    String game_name;

    @SerializedName("pana")
    @Expose
    String pana;

    @SerializedName("session")
    @Expose
    String session;

    @SerializedName("digits")
    @Expose
    String digits;

    @SerializedName("closedigits")
    @Expose
    String closedigits;

    /**
     * Points arrive as text, so a value such as "10" must be parsed before it is summed or
     * compared numerically.
     */
    @SerializedName("points")
    @Expose
    String points;

    @SerializedName("bid_tx_id")
    @Expose
    String bid_tx_id;

    @SerializedName("bid_date")
    @Expose
    String bid_date;

    @SerializedName("win_amount")
    @Expose
    String win_amount;
    @SerializedName("win_status")
    @Expose
    String win_status;

    /**
     * Argument order matches field order, so swapping two String arguments still compiles without
     * warning. Gson does not need this constructor: with no no-arg constructor present, it fills
     * the fields without calling it.
     */
    public BidHistoryModel(String game_name, String pana, String session, String digits, String closedigits, String points, String bid_tx_id, String bid_date, String win_amount, String win_status) {
        this.game_name = game_name;
        this.pana = pana;
        this.session = session;
        this.digits = digits;
        this.closedigits = closedigits;
        this.points = points;
        this.bid_tx_id = bid_tx_id;
        this.bid_date = bid_date;
        this.win_amount = win_amount;
        this.win_status = win_status;
    }

    public String getWin_status() {
        return win_status;
    }

    public void setWin_status(String win_status) {
        this.win_status = win_status;
    }

    public String getWin_amount() {
        return win_amount;
    }

    public void setWin_amount(String win_amount) {
        this.win_amount = win_amount;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getPana() {
        return pana;
    }

    public void setPana(String pana) {
        this.pana = pana;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public String getClosedigits() {
        return closedigits;
    }

    public void setClosedigits(String closedigits) {
        this.closedigits = closedigits;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBid_tx_id() {
        return bid_tx_id;
    }

    public void setBid_tx_id(String bid_tx_id) {
        this.bid_tx_id = bid_tx_id;
    }

    public String getBid_date() {
        return bid_date;
    }

    public void setBid_date(String bid_date) {
        this.bid_date = bid_date;
    }
}
