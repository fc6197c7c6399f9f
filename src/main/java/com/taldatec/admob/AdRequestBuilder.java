/*
 * Builds the one ad request that the interstitial, reward and native loaders all use, adding
 * Facebook mediation extras that ask for the native banner format.
 */
package com.taldatec.admob;

import android.os.Bundle;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestBuilder {
    public static AdRequest createAdRequest() {
        Bundle bundle = new FacebookExtras().setNativeBanner(true).build();
        return new AdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, bundle).build();
    }
}
