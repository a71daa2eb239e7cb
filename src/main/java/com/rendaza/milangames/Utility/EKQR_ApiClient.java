package com.rendaza.milangames.Utility;

public class EKQR_ApiClient {
    /**
     * The payment gateway's base URL. It must end with '/'.
     */
    public static String baseUrl = "https://ekqr-gateway.example/";

    public static EKQR_Api getClient() {
        return ApiClient.build(baseUrl).create(EKQR_Api.class);
    }
}
