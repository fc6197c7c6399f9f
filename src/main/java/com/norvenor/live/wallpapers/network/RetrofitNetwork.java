package com.norvenor.live.wallpapers.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.o00aO0;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Enum singleton. The JVM runs the constructor once, on first use of INSTANCE, so the client and
 * Retrofit are built a single time.
 */
public enum RetrofitNetwork {

    INSTANCE;
    private static Retrofit retrofit;
    private static volatile LaunRequest request = null;

    RetrofitNetwork() {
        init();
    }

    private void init() {
        OkHttpClient.Builder builder
                = new OkHttpClient.Builder();
        builder.o00O0d = o00aO0.o0a0O0(10L, TimeUnit.SECONDS);
        builder.o00Od0 = o00aO0.o0a0O0(10L, TimeUnit.SECONDS);
        builder.zo00O0 = o00aO0.o0a0O0(10L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = new OkHttpClient(builder);
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(LaunRequest.SECURE_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Creates the service proxy from the shared Retrofit on first call and then reuses it.
     */
    public LaunRequest getRequest() {
        if (request == null) {
            synchronized (LaunRequest.class) {
                request = retrofit.create(LaunRequest.class);
            }
        }
        return request;
    }
}
