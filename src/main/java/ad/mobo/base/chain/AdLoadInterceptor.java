/*
 * Runs the ad load step of an interceptor chain at level 10. intercept stores a LoadParams, and
 * bindEvent builds a handler that either answers from cache or hands the event to a pooled or
 * newly created AdRequest2, then subscribes to that handler. intercept must run before the handler
 * fires, because the handler reads input. The outcome returns as a tag: "success" makes this step
 * emit skip_current_level with 10 on the chain's event, and any other tag emits next. Native and
 * other families differ only in their cache check; the load path after it is the same in both.
 */
package ad.mobo.base.chain;

import ad.mobo.base.AdUtils;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.AdKey;
import ad.mobo.base.bean.LoadParams;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.interfaces.AdRequest2;
import ad.mobo.base.manager.RequestPool;
import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Event;
import ad.mobo.rxjava.interfaces.EventHandler;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.observe.Emitter;
import ad.mobo.rxjava.observe.Observable;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.util.ArrayList;

/**
 * 主流程，负责加载处理广告
 */
public final class AdLoadInterceptor implements Interceptor {

    /**
     * Returned by getCode and sent as the value of the skip_current_level emission.
     */
    public static final int DEFAULT_LEVEL = 10;

    /**
     * Set by intercept and read by the handler built in bindEvent. On a partial native cache hit
     * the handler lowers count in place, so a load changes the stored LoadParams object itself.
     */
    public LoadParams input;

    @Override
    public int getCode() {
        return DEFAULT_LEVEL;
    }

    @Override
    public String getType() {
        return "AdLoadInterceptor";
    }

    @Override
    public void intercept(Object emitter) {
        if (emitter == null || !(emitter instanceof LoadParams)) {
            throw new AndroidRuntimeException("ad input is not valid");
        }
        // Only a LoadParams is accepted; null or any other type throws.
        this.input = (LoadParams) emitter;
    }

    @Override
    public void bindEvent(final Event emitter) {
        // Every path through this handler ends in exactly one outcome: a success emit, the event
        // handed to a request, notifyFailed with -3, or only a log line.
        EventHandler downStream = new EventHandler() {
            @Override
            public void handle(Event event) {
                // Without input or an event there is nothing to load into; this is only logged and
                // no failure is sent.
                if (input == null || event == null) {
                    AdUtils.logError("AdLoad", "not invalid adload!");
                } else {
                    // Native ads are counted as cached pulls per placement; other families as one
                    // pooled request per placement id.
                    if (TextUtils.equals(input.family, "native")) {
                        if (input.useCache) {
                            // The poll runs while holding the factory's monitor, so other code
                            // synchronized on secondaryInstance cannot run alongside it.
                            PullFactory factory = PullFactory.secondaryInstance;
                            ArrayList caches;
                            synchronized (factory) {
                                // A null result is treated as a miss: count stays as it was and
                                // the full load follows.
                                caches = factory.pollPulledAds(input.config.placementId, input.count, false);
                            }
                            // Enough cached ads to meet count, so finish as success without
                            // loading.
                            if (caches != null && caches.size() >= input.count) {
                                // 当前缓存满足目标
                                AdUtils.logDebug("ad-loader", "load sucess from cache " + input.config.placementId);
                                ((Emitter) event).emit(null, "success");
                                // Returning here skips the load entirely, so count is left
                                // untouched.
                                return;
                            } else {
                                // 更新count，需要拉取的广告数量
                                if (caches != null) {
                                    // Load only the shortfall. For example, count 3 with 1 cached
                                    // loads 2. An empty cache list leaves count unchanged.
                                    input.count = input.count - caches.size();
                                }
                            }
                        }
                        // 缓存没有命中，开始加载
                        if (input.activityRef.get() != null) {
                            // Loading happens only while the activity is alive; otherwise the step
                            // fails with -3.
                            RequestPool pool = RequestPool.instance;
                            // The pool is searched by type and family, not by placement, so a
                            // request last used for another placement with the same type and
                            // family can be taken over here.
                            AdKey key = new AdKey(input.config.type, input.family);
                            AdRequest2 request;
                            // 1.先尝试从内存获取，获取成功则先销毁原有广告
                            synchronized (pool) {
                                // A pooled request for the same type and family is destroyed and
                                // then reused for this load, not replaced.
                                request = (AdRequest2) pool.cache.acquire(key);
                                // Destroying it while still holding the pool's lock means no other
                                // code synchronized on the pool can see the request between
                                // acquire and destroy.
                                if (request != null) {
                                    request.destroy();
                                }
                            }
                            // 2.如果内存中没有，那么生成
                            if (request == null) {
                                // A null from createPull means no pull exists for this type and
                                // family pair; it is logged and ends in -3.
                                request = PullFactory.defaultInstance.createPull(input.family, input.config.type);
                            }
                            if (request != null) {
                                // The event is handed to the request, and this handler returns
                                // without emitting anything itself.
                                request.load(input.activityRef.get(), input.config.placementId, input.count, input.config.type, input.family, event);
                                // Returning keeps the notifyFailed call below from also firing for
                                // this event.
                                return;
                            } else {
                                // 创建失败，抛出错误日志
                                AdUtils.logError("AdLoad", StringUtil.newBuilder("invalid type =")
                                        .append(input.config.type).append(", family =").append(input.family).toString());
                            }
                        }
                        // Reached when the activity is gone or no request could be built.
                        AdUtils.notifyFailed(event, -3);
                    } else {
                        // Non-native cache hits are looked up per placement id in pool.requests,
                        // unlike the type and family key used for loading below.
                        if (input.useCache) {
                            RequestPool pool = RequestPool.instance;
                            String placementId = input.config.placementId;
                            AdRequest2 request;
                            // 检查缓存
                            synchronized (pool) {
                                // Empty placement ids never hit the pool.
                                if (TextUtils.isEmpty(placementId)) {
                                    request = null;
                                } else {
                                    // Read under the pool's monitor, the same one that guards the
                                    // acquire further down.
                                    request = pool.requests.get(placementId);
                                }
                            }
                            // A pooled request counts as a cache hit only if it already succeeded.
                            if (request != null && request.isSuccess()) {
                                // 当前缓存满足目标
                                AdUtils.logDebug("ad-loader", "load sucess from cache " + input.config.placementId);
                                ((Emitter) event).emit(null, "success");
                                return;
                            }
                        }
                        // 缓存没有命中，开始加载
                        if (input.activityRef.get() != null) {
                            // Same load path as the native branch, but here count was never
                            // reduced.
                            RequestPool pool = RequestPool.instance;
                            // This block is a copy of the native load path, so a change to one of
                            // them needs the same change in the other.
                            AdKey key = new AdKey(input.config.type, input.family);
                            AdRequest2 request;
                            // 1.先尝试从内存获取，获取成功则先销毁原有广告
                            synchronized (pool) {
                                request = (AdRequest2) pool.cache.acquire(key);
                                if (request != null) {
                                    request.destroy();
                                }
                            }
                            // 2.如果内存中没有，那么生成
                            if (request == null) {
                                request = PullFactory.defaultInstance.createPull(input.family, input.config.type);
                            }
                            if (request != null) {
                                request.load(input.activityRef.get(), input.config.placementId, input.count, input.config.type, input.family, event);
                                return;
                            } else {
                                // 创建失败，抛出错误日志
                                AdUtils.logError("AdLoad", StringUtil.newBuilder("invalid type =")
                                        .append(input.config.type).append(", family =").append(input.family).toString());
                            }
                        }
                        // Reached when the activity is gone or no request could be built.
                        AdUtils.notifyFailed(event, -3);
                    }
                }
            }
        };
        // The handler is wrapped in an Observable, and the Listener subscribed below receives the
        // result and tag that the handler or the request emits.
        Observable upStream = new Observable(downStream);
        // 订阅上游事件流，依据结果判断跳过当前级别还是继续下一步
        upStream.subscribe(new Listener() {
            // The emitter used here is the chain's Event passed to bindEvent, not the per-load
            // event, so the cast assumes the chain hands in an Emitter.
            @Override
            public void onResult(Object result, String tag) {
                // Only the exact "success" tag skips the level; failures and any other tag fall
                // through to "next".
                if ("success".equals(tag)) {
                    // 依据得出的结果，跳过后续处理
                    ((Emitter) emitter).emit(DEFAULT_LEVEL, "skip_current_level");
                } else {
                    ((Emitter) emitter).emit(null, "next");
                }
            }
        });
    }
}
