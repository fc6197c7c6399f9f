/*
 * Loads one interstitial for the ad unit in requestId and keeps it in a public field. isSuccess
 * reports whether that field is non-null. doLoad starts the asynchronous load: on success its
 * callback stores the ad and reports success, and on failure it clears the ad and reports the code
 * and message. doReload attaches the full-screen callback that clears the ad and sends the close
 * notice on dismissal, so it only has an effect after a load has succeeded. destroy resets status
 * to 0 and drops the ad.
 */
package com.taldatec.admob;

import android.app.Activity;

import ad.mobo.base.request.AbsRequest;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialRequest extends AbsRequest {

    public InterstitialAd interstitialAd;

    @Override
    public final String getPlatform() {
        return "interstitial";
    }

    @Override
    public final String getAdType() {
        return "admob";
    }


    @Override
    public final void doLoad(Activity activity) {
        InterstitialAd.load(activity, requestId, AdRequestBuilder.createAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // The ad is stored before success is reported, so listeners find it ready.
                InterstitialRequest.this.interstitialAd = interstitialAd;
                handleSuccess(null);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                interstitialAd = null;
                // A null error gets defaults: code -1 and the text "no message error".
                String errMsg = adError == null ? "no message error" : adError.getMessage();
                int errCode = adError == null ? -1 : adError.getCode();
                handleFailure(errCode,errMsg);
            }
        });

    }

    @Override
    public final void doReload() {
        // When no ad is loaded, nothing is attached, so no close notice will ever be sent for this
        // request.
        if(interstitialAd != null){
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The ad is cleared before notifyClosed, so isSuccess already returns false
                    // when the close listeners run.
                    interstitialAd = null;
                    notifyClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show clears the ad but sends no close notice.
                    interstitialAd = null;
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
        }
    }

    @Override
    public final boolean isSuccess() {
        try {
            return interstitialAd != null;
        }catch (Exception e){
            return super.isSuccess();
        }
    }

    @Override
    public final void destroy() {
        status = 0;
        interstitialAd = null;
    }

}
