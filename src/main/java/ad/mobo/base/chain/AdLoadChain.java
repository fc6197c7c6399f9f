/*
 * Drives an ad group's load as a sequence of interceptor stages. The static block registers three
 * interceptor classes with the shared PullFactory under their simple names and default levels; the
 * chain's stage field then selects which one applies: stage 0 pre-processing, one stage per group
 * item for loading, then one result stage.
 */
package ad.mobo.base.chain;

import ad.mobo.base.adapter.BaseInterceptorAdapter;
import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.rxjava.interfaces.Event;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 专门处理加载链，处理不同拦截器
 * 如果需要，需要自己添加处理器，并在适当位置添加处理
 */

public final class AdLoadChain extends BaseInterceptorAdapter {

    static {
        // 注册各级拦截器
        PullFactory factory = PullFactory.tertiaryInstance;
        // 注册入口
        factory.registerPull(PreInterceptor.class.getSimpleName(), PreInterceptor.DEFAULT_LEVEL, PreInterceptor.class);
        // 注册加载
        factory.registerPull(AdLoadInterceptor.class.getSimpleName(), AdLoadInterceptor.DEFAULT_LEVEL, AdLoadInterceptor.class);
        // 注册结果处理
        factory.registerPull(ResultInterceptor.class.getSimpleName(), ResultInterceptor.DEFAULT_LEVEL, ResultInterceptor.class);
    }

    public AdGroup group;
    /**
     * Weak, so the chain does not keep the Activity alive.
     */
    public WeakReference<Activity> activityRef;
    public Event callback;
    /**
     * pre-load interceptor
     * ad-load interceptor * n
     * result loader interceptor
     */
    public volatile int stage = 0;
    public boolean cacheEnabled = true;

    public AdLoadChain(WeakReference<Activity> activityRef, AdGroup group, boolean cache, Event callback) {
        this.group = group;
        this.activityRef = activityRef;
        this.callback = callback;
        this.stage = 0;
        this.cacheEnabled = cache;
    }

    @Override
    public String getType() {
        // For a group of 2 items: stage 0 gives PreInterceptor, 1 and 2 AdLoadInterceptor, 3
        // ResultInterceptor, 4 or more an empty type.
        if (stage == 0) {
            // These literals must match the simple names used at registration.
            return "PreInterceptor";
        } else if (stage <= group.getSize()) {
            return "AdLoadInterceptor";
        } else if (stage == group.getSize() + 1) {
            return "ResultInterceptor";
        } else {
            return "";
        }
    }

    @Override
    public int getLevel() {
        if (stage == 0) {
            return PreInterceptor.DEFAULT_LEVEL;
        } else if (stage <= group.getSize()) {
            return AdLoadInterceptor.DEFAULT_LEVEL;
        } else if (stage == group.getSize() + 1) {
            return ResultInterceptor.DEFAULT_LEVEL;
        } else {
            // -1 marks a stage past the result step.
            return -1;
        }
    }
}
