/*
 * Builds a new Retrofit on every call and reads api.url at that moment, so each request goes to
 * whatever address the property then holds.
 */
package com.telmelor.photoposeboys.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The base URL is the system property api.url, by default the stand-in server on this machine
 * (stubs/ApiServer.java). Callbacks are delivered on the main looper, as on a phone.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
