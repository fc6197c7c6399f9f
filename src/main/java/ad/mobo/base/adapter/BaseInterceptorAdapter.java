/*
 * Keeps interceptors in the shared ChainHolder under a key of type and code. proceed finds the
 * interceptor for the subclass's type and level, building one by reflection from PullFactory's
 * class table when none is registered. It then feeds that interceptor the input for the chain's
 * current stage and moves the stage on by one, so repeated calls walk a load from group setup
 * through each item to the result.
 */
package ad.mobo.base.adapter;

import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.bean.LoadParams;
import ad.mobo.base.bean.ResultParams;
import ad.mobo.base.chain.AdLoadChain;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.intercepter.chain.ChainHolder;
import ad.mobo.intercepter.chain.ChainKey;
import ad.mobo.intercepter.interfaces.Interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.util.HashMap;

public abstract class BaseInterceptorAdapter implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }

    public static void register(Interceptor interceptor) {
        ChainHolder chainHolder = ChainHolder.INSTANCE;
        // Reads and changes of the interceptor table all lock on the ChainHolder instance, so
        // register, unRegister and proceed do not race over it; a null interceptor is ignored.
        synchronized (chainHolder) {
            if (interceptor != null) {
                ChainKey chainKey = new ChainKey(interceptor.getType(), interceptor.getCode());
                chainHolder.interceptors.put(chainKey, interceptor);
            }
        }
    }

    /** Removes the interceptor registered under its type and code, if any. */
    public static void unRegister(Interceptor interceptor) {
        ChainHolder chainHolder = ChainHolder.INSTANCE;
        synchronized (chainHolder) {
            if (interceptor != null) {
                chainHolder.interceptors.remove(new ChainKey(interceptor.getType(), interceptor.getCode()));
            }
        }
    }

    /**
     * Subclasses must be AdLoadChain, because the cast below throws ClassCastException otherwise.
     * Returns null without moving the stage when no interceptor can be found or built.
     */
    public Interceptor proceed() {
        ChainHolder chainHolder = ChainHolder.INSTANCE;
        String type = getType();
        int level = getLevel();
        Interceptor interceptor;
        synchronized (chainHolder) {
            ChainKey chainKey = new ChainKey(type, level);
            interceptor = chainHolder.interceptors.get(chainKey);
        }
        // Not registered yet: create one from the factory's class table
        if (interceptor == null) {
            PullFactory factory = PullFactory.tertiaryInstance;
            ChainKey chainKey = new ChainKey(getType(), getLevel());
            HashMap classes = factory.pullClasses;
            Class interceptorClass;
            if (classes != null) {
                interceptorClass = (Class) classes.get(chainKey);
            } else {
                interceptorClass = null;
            }
            if (interceptorClass != null) {
                // An interceptor built here is not stored in ChainHolder, so each call without a
                // registration builds a new one; a class without an accessible no-argument
                // constructor yields null.
                try {
                    interceptor = (Interceptor) interceptorClass.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    interceptor = null;
                }
            } else {
                interceptor = null;
            }
        }
        if (interceptor == null) {
            return null;
        }
        AdLoadChain chain = (AdLoadChain) this;
        // For a group of 2 items the stages run 0 (the group, with family set to native), then 1
        // and 2 (LoadParams for items 0 and 1), then 3 (ResultParams); from stage 4 on nothing is
        // intercepted but the stage still grows.
        if (chain.stage == 0) {
            AdGroup group = chain.group;
            group.family = "native";
            interceptor.intercept(group);
        } else if (chain.stage <= chain.group.getSize()) {
            interceptor.intercept(new LoadParams(chain.activityRef, chain.group.getItem(chain.stage - 1), "native",
                    chain.group.count, chain.cacheEnabled));
        } else if (chain.stage == chain.group.getSize() + 1) {
            interceptor.intercept(new ResultParams(chain.group, chain.callback));
        }
        chain.stage++;
        return interceptor;
    }

    public abstract String getType();

    public abstract int getLevel();
}
