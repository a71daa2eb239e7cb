/*
 * Retrofit interface for two POST endpoints, each sending and returning a raw Gson JsonObject
 * body; the relative paths resolve against the Retrofit base URL.
 */
package com.rendaza.milangames.Utility;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EKQR_Api {
    @POST("api/create_order")
    Call<JsonObject> createOrder(@Body JsonObject body);

    @POST("api/check_order_status")
    Call<JsonObject> checkOrderStatus(@Body JsonObject body);
}
