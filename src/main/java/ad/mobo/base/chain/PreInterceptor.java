/*
 * Runs the first chain step at level 1. intercept stores an AdGroup, and bindEvent passes that
 * group to the listener that AdManager's test mode selects, then emits skip_current_level.
 * intercept must be called first, because bindEvent reads input without a null check.
 */
package ad.mobo.base.chain;

import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.interfaces.AdEventListener;
import ad.mobo.base.manager.AdManager;
import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Event;
import ad.mobo.rxjava.observe.Emitter;

import android.util.AndroidRuntimeException;

/**
 * 预处理，将广告组交给当前的监听
 */
public final class PreInterceptor implements Interceptor {

    /**
     * Returned by getCode and sent as the value of the skip_current_level emission.
     */
    public static final int DEFAULT_LEVEL = 1;

    /**
     * Stays null until intercept sets it, and bindEvent passes on whatever it holds.
     */
    public AdGroup input;

    @Override
    public int getCode() {
        return DEFAULT_LEVEL;
    }

    @Override
    public String getType() {
        return "PreInterceptor";
    }

    @Override
    public void intercept(Object emitter) {
        if (emitter == null || !(emitter instanceof AdGroup)) {
            throw new AndroidRuntimeException("pre input is not valid");
        }
        this.input = (AdGroup) emitter;
    }

    @Override
    public void bindEvent(Event event) {
        AdManager manager = AdManager.instance;
        // Test mode hands the group to configStore, otherwise to configSettings. A null listener
        // is skipped.
        AdEventListener mediationListener = manager.testMode ? manager.configStore :
                manager.configSettings;
        // Whether or not a listener exists, the step always ends by skipping its own level.
        if (mediationListener != null) {
            mediationListener.onAdData(input);
        }
        ((Emitter) event).emit(DEFAULT_LEVEL, "skip_current_level");
    }
}
