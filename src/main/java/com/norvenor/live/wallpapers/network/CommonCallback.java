/*
 * Adapts Retrofit's two-method Callback into simpler callbacks for subclasses, passing the call
 * object to neither.
 */
package com.norvenor.live.wallpapers.network;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a successful body to onResponse(T). A network failure, a non-2xx answer and an empty body
 * all reach onFailure(t, true): no data arrived, so the caller may fall back to its cache.
 */
public abstract class CommonCallback<T> implements Callback<T> {

    public abstract void onResponse(T body);

    public abstract void onFailure(Throwable t, boolean useCache);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            // The exception message is the Response's toString, which includes the status code and
            // URL for logging.
            onFailure(new IOException(response.toString()), true);
        } else {
            onResponse(body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // useCache is true here as well, so every failure path in this class offers the cache
        // fallback.
        onFailure(t, true);
    }
}
