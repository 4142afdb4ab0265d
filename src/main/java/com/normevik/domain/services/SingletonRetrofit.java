/*
 * Keeps one process-wide ApiService, created lazily with cookies against a fixed base URL.
 * getInstance is synchronized, so concurrent first calls build a single instance. Only the first
 * caller's Context is used.
 */
package com.normevik.domain.services;

import android.content.Context;

public class SingletonRetrofit {

    private static SingletonRetrofit instance;
    private ApiService apiService;

    private SingletonRetrofit(Context context){
        apiService = ApiClient.Builder("https://api.example/", context).withCookies().build();
    }

    public static synchronized SingletonRetrofit getInstance(Context context){
        if (instance == null) {
            instance = new SingletonRetrofit(context);
        }
        return instance;
    }
    public ApiService getApiservice() {
        return apiService;
    }
}
