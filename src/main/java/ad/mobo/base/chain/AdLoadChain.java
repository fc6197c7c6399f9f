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
        factory.registerPull(oa00O0.class.getSimpleName(), oa00O0.DEFAULT_LEVEL, oa00O0.class);
        // 注册加载
        factory.registerPull(ao00O0.class.getSimpleName(), ao00O0.DEFAULT_LEVEL, ao00O0.class);
        // 注册结果处理
        factory.registerPull(o00aO0.class.getSimpleName(), o00aO0.DEFAULT_LEVEL, o00aO0.class);
    }

    /**
     * Must be non-null once stage passes 0, because getType and getLevel read its size.
     */
    public AdGroup group;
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
        // Stage maps to interceptor: 0 is entry, 1 to size is one load per config, size+1 is
        // result, then none. With 2 configs the stages are 0, 1, 2, 3, and stage 4 returns "".
        if (stage == 0) {
            // RESERVED is not a compile-time constant, so reading it initializes the interceptor
            // class.
            int reserved = oa00O0.RESERVED;
            // Returned names must equal the simple class names registered in the static block, so
            // renaming a class breaks the lookup.
            return "oa00O0";
        } else if (stage <= group.getSize()) {
            int reserved = ao00O0.RESERVED;
            return "ao00O0";
        } else if (stage == group.getSize() + 1) {
            int reserved = o00aO0.RESERVED;
            return "o00aO0";
        } else {
            return "";
        }
    }

    @Override
    public int getLevel() {
        if (stage == 0) {
            return oa00O0.DEFAULT_LEVEL;
        } else if (stage <= group.getSize()) {
            return ao00O0.DEFAULT_LEVEL;
        } else if (stage == group.getSize() + 1) {
            return o00aO0.DEFAULT_LEVEL;
        } else {
            // Past the result stage no level applies.
            return -1;
        }
    }
}
