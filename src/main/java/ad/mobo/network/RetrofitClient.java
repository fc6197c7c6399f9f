/*
 * Enum singleton that builds one shared Retrofit instance when INSTANCE is first used. Its OkHttp
 * client has 10-second connect, read and write timeouts and sends every request through
 * ServerOverride; responses are converted with Gson.
 */
package ad.mobo.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求实现类
 */
public enum RetrofitClient {

    INSTANCE;

    /**
     * Assigned once in the constructor; callers create their service interfaces from it.
     */
    public Retrofit retrofit;

    RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, unit);
        builder.readTimeout(10L, unit);
        builder.writeTimeout(10L, unit);
        builder.addInterceptor(new ServerOverride());

        OkHttpClient client = builder.build();
        //Retrofit 网络请求工具
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
