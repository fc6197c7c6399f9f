/*
 * A Retrofit GET of api/v1/native_ads, resolved against the client's base URL, in which every
 * entry of the map becomes one query parameter.
 */
package com.taldatec.mobo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The house-ad request on RetrofitClient's server. */
public interface MoboRequest {
    @GET("api/v1/native_ads")
    Call<MoboAdInfo> getMoboNativeAd(@QueryMap Map<String, String> params);
}
