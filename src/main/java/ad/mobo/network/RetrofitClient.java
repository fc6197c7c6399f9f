package ad.mobo.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.o00aO0;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求实现类
 */
public enum RetrofitClient {

    /**
     * Enum singleton: the client and Retrofit are built once, on first access to INSTANCE.
     */
    INSTANCE;

    public Retrofit retrofit;

    RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Three builder timeouts, each set to 10 seconds.
        builder.o00O0d = o00aO0.o0a0O0(10L, unit);
        builder.o00Od0 = o00aO0.o0a0O0(10L, unit);
        builder.zo00O0 = o00aO0.o0a0O0(10L, unit);

        OkHttpClient client = new OkHttpClient(builder);
        //Retrofit 网络请求工具
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
