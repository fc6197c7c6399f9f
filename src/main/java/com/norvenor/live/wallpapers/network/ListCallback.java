/*
 * Retrofit callback for endpoints that wrap their list in a ListResponse; it unwraps data before
 * calling the subclass.
 */
package com.norvenor.live.wallpapers.network;

import com.norvenor.live.wallpapers.network.entity.ListResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the list of a successful ListResponse to onResponse(List). A network failure, a non-2xx
 * answer and a body without a list all reach onFailure.
 */
public abstract class ListCallback<T> implements Callback<ListResponse<T>> {

    public abstract void onResponse(List<T> data);

    public abstract void onFailure(Throwable t);

    @Override
    public void onResponse(Call<ListResponse<T>> call, Response<ListResponse<T>> response) {
        ListResponse<T> body = response.body();
        // An empty but non-null list still counts as success and reaches onResponse. Only a null
        // data list fails.
        if (!response.isSuccessful() || body == null || body.getData() == null) {
            // Unlike CommonCallback, no useCache flag is passed, so every failure looks the same
            // to the subclass.
            onFailure(new IOException(response.toString()));
        } else {
            onResponse(body.getData());
        }
    }

    @Override
    public void onFailure(Call<ListResponse<T>> call, Throwable t) {
        onFailure(t);
    }
}
