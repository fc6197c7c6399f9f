/*
 * Ties a network callback to a MoboNativeRequest. The loader only forwards results: a list of
 * CacheKey entries goes to handleSuccess, and a code with a message goes to handleFailure.
 * LoadCallback is a CommonCallback2 typed to MoboAdInfo, and it keeps the activity and the loader
 * together so the response handling can reach both.
 */
package com.taldatec.mobo;

import android.app.Activity;

import java.util.ArrayList;

import ad.mobo.base.bean.CacheKey;
import ad.mobo.network.CommonCallback2;

/** Hands the house-ad answer back to the request that asked for it. */
public class MoboAdLoader {
    /** The request id; the loaded apps are cached under it. */
    public String placement;
    /**
     * Set once in the constructor. Every result this loader reports goes to this request.
     */
    public final MoboNativeRequest request;

    public MoboAdLoader(MoboNativeRequest request) {
        this.request = request;
    }

    public void onLoadSuccess(ArrayList<CacheKey> list) {
        request.handleSuccess(list);
    }

    public void onLoadFailed(int code, String msg) {
        request.handleFailure(code, msg);
    }

    public static class LoadCallback extends CommonCallback2<MoboAdInfo> {
        public final Activity activity;
        public final MoboAdLoader loader;

        public LoadCallback(Activity activity, MoboAdLoader loader) {
            this.activity = activity;
            this.loader = loader;
        }
    }
}
