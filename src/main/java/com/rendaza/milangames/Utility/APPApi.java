/*
 * Retrofit interface for the backend. Each method POSTs a JsonObject body to a path relative to
 * the client's base URL. It returns an unexecuted Call whose answer is parsed as a JsonObject.
 * Callers enqueue the call and read the status and data keys themselves.
 */
package com.rendaza.milangames.Utility;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APPApi {
    @POST("api/get_profile")
    Call<JsonObject> apigetprofile(@Body JsonObject body);

    @POST("api/get_contact_details")
    Call<JsonObject> apigetcontactdetails(@Body JsonObject body);

    @POST("api/user_wallet_balance")
    Call<JsonObject> apiuserwalletbalance(@Body JsonObject body);

    @POST("api/admin_bank_details")
    Call<JsonObject> apiadminbankdetails(@Body JsonObject body);

    @POST("api/last_fund_request_detail")
    Call<JsonObject> apilastfundrequestdetail(@Body JsonObject body);

    @POST("api/add_money_via_upi")
    Call<JsonObject> apiaddmoneyviaupi(@Body JsonObject body);

    @POST("api/market_list")
    Call<JsonObject> apimarketlist(@Body JsonObject body);

    @POST("api/bid_history")
    Call<JsonObject> apibidhistory(@Body JsonObject body);
}
