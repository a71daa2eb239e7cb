package com.rendaza.milangames.Utility;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Builds the backend client on the current AppConstent.baseUrl. Callbacks run on the main
     * thread, as Retrofit does by itself on a phone.
     */
    public static APPApi getClient() {
        return build(AppConstent.baseUrl).create(APPApi.class);
    }

    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
