/*
 * Runs the final chain step at level 20. intercept stores a ResultParams, and bindEvent searches
 * the group's items for ready ads and reports them on input.callback as success, or reports -2.
 * Native groups take ads from the secondary PullFactory's polled list; other families take a
 * succeeded request from RequestPool by placement id. Whatever the outcome, the step ends by
 * emitting skip_current_level with 20 on the chain's event.
 */
package ad.mobo.base.chain;

import ad.mobo.base.AdUtils;
import ad.mobo.base.bean.ResultParams;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.interfaces.AdRequest2;
import ad.mobo.base.manager.RequestPool;
import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Event;
import ad.mobo.rxjava.observe.Emitter;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.util.ArrayList;

/**
 * 负责广告结果处理和反馈，成功与否
 */
public final class ResultInterceptor implements Interceptor {

    /**
     * Returned by getCode and sent as the value of the skip_current_level emission.
     */
    public static final int DEFAULT_LEVEL = 20;

    /**
     * Set by intercept. bindEvent reads it without a null check, so intercept must run first.
     */
    public ResultParams input;

    @Override
    public int getCode() {
        return DEFAULT_LEVEL;
    }

    @Override
    public String getType() {
        return "ResultInterceptor";
    }

    @Override
    public void intercept(Object emitter) {
        if (emitter == null || !(emitter instanceof ResultParams)) {
            throw new AndroidRuntimeException("result input is not valid");
        }
        this.input = (ResultParams) emitter;
    }

    /**
     * 结束，只处理上游emitter发回来的，仅一次
     * @param event
     */
    @Override
    public void bindEvent(Event event) {
        // With no callback nothing is reported, but the level is still skipped at the end.
        if (input.callback != null) {
            // A missing or empty group fails with -2 without looking at any cache.
            if (input.group == null || input.group.getSize() < 1) {
                AdUtils.notifyFailed(input.callback, -2);
            } else {
                // 只处理一次
                boolean processed = false;
                // 依次检测获取可以播放的广告
                for (int i = 0; i < input.group.getSize(); i++) {
                    // Items are checked in list order, and the first one that yields ads wins;
                    // later items are not touched.
                    if (TextUtils.equals(input.group.family, "native")) {
                        // Native results are the polled cache list for this placement, up to
                        // group.count, polled with the flag true unlike the load step.
                        ArrayList caches = PullFactory.secondaryInstance.pollPulledAds(input.group.getItem(i).placementId, input.group.count, true);
                        // An empty list counts as a miss, so the loop moves on to the next item.
                        // The value emitted on success is the list itself.
                        if (caches != null && !caches.isEmpty()) {
                            AdUtils.logDebug("ad-input", "result processor sucess!");
                            ((Emitter) input.callback).emit(caches, "success");
                            processed = true;
                            break;
                        }
                    } else {
                        RequestPool pool = RequestPool.instance;
                        String placementId = input.group.getItem(i).placementId;
                        AdRequest2 request;
                        synchronized (pool) {
                            // An item with an empty placement id skips the pool lookup, so it can
                            // never produce a success.
                            if (TextUtils.isEmpty(placementId)) {
                                request = null;
                            } else {
                                request = pool.requests.get(placementId);
                            }
                        }
                        // A request that succeeded is reloaded with the callback before being
                        // handed back as the result.
                        if (request != null && request.isSuccess()) {
                            request.reload(input.group.getItem(i).placementId, input.callback);
                            // Unlike the native branch, the success value emitted next is the
                            // request object rather than a list of ads.
                            AdUtils.logDebug("ad-input", "result processor sucess!");
                            ((Emitter) input.callback).emit(request, "success");
                            processed = true;
                            break;
                        }
                    }
                }
                // Every item came up empty, so -2 is reported exactly once.
                if (!processed) {
                    AdUtils.logDebug("ad-input", "result processor failed!");
                    AdUtils.notifyFailed(input.callback, -2);
                }
            }
        }
        ((Emitter) event).emit(DEFAULT_LEVEL, "skip_current_level");
    }
}
