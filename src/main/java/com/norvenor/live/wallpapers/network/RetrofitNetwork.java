/*
 * Holds one Retrofit setup for the app through a single-element enum. The constructor of INSTANCE
 * builds an OkHttp client with 10-second timeouts and a ServerOverride interceptor. It then builds
 * Retrofit against SECURE_HOST with Gson conversion. getRequest creates the LaunRequest proxy on
 * first use and keeps it in the volatile field for later calls.
 */
package com.norvenor.live.wallpapers.network;

import java.util.concurrent.TimeUnit;

import ad.mobo.network.ServerOverride;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum RetrofitNetwork {

    INSTANCE;
    private static Retrofit retrofit;
    private static volatile LaunRequest request = null;

    /**
     * Runs once, when INSTANCE is first initialized.
     */
    RetrofitNetwork() {
        init();
    }

    private void init() {
        OkHttpClient.Builder builder
                = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.addInterceptor(new ServerOverride());
        OkHttpClient okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(LaunRequest.SECURE_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public LaunRequest getRequest() {
        if (request == null) {
            synchronized (LaunRequest.class) {
                request = retrofit.create(LaunRequest.class);
            }
        }
        return request;
    }
}
