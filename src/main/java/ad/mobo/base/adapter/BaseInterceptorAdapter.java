package ad.mobo.base.adapter;

import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.bean.LoadParams;
import ad.mobo.base.bean.ResultParams;
import ad.mobo.base.chain.AdLoadChain;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.intercepter.chain.ChainHolder;
import ad.mobo.intercepter.chain.ChainKey;
import ad.mobo.intercepter.interfaces.Interceptor;

import java.util.HashMap;

public abstract class BaseInterceptorAdapter implements com.bumptech.glide.module.ao00O0, com.bumptech.glide.module.o00aO0 {
    /**
     * A null interceptor is ignored; a second one with the same type and code replaces the first.
     */
    public static void register(Interceptor interceptor) {
        ChainHolder chainHolder = ChainHolder.INSTANCE;
        synchronized (chainHolder) {
            if (interceptor != null) {
                ChainKey chainKey = new ChainKey(interceptor.getType(), interceptor.getCode());
                chainHolder.interceptors.put(chainKey, interceptor);
            }
        }
    }

    public Interceptor proceed() {
        ChainHolder chainHolder = ChainHolder.INSTANCE;
        String type = getType();
        int level = getLevel();
        Interceptor interceptor;
        synchronized (chainHolder) {
            ChainKey chainKey = new ChainKey(type, level);
            synchronized (chainHolder) {
                interceptor = (Interceptor) chainHolder.interceptors.get(chainKey);
            }
        }
        // Not registered yet: create one from the factory's class table
        if (interceptor == null) {
            PullFactory factory = PullFactory.INSTANCE;
            ChainKey chainKey = new ChainKey(getType(), getLevel());
            HashMap classes = factory.interceptorClasses;
            Class interceptorClass;
            if (classes != null) {
                interceptorClass = (Class) classes.get(chainKey);
            } else {
                interceptorClass = null;
            }
            if (interceptorClass != null) {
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
        // Subclasses must extend AdLoadChain, or this cast throws ClassCastException.
        AdLoadChain chain = (AdLoadChain) this;
        // Step 0 passes the whole group, steps 1..size load item step-1, and step size+1 delivers
        // results; for size 2 that is steps 0 to 3. Later steps set no params.
        if (chain.step == 0) {
            AdGroup group = chain.group;
            group.family = "native";
            interceptor.setParams(group);
        } else if (chain.step <= chain.group.getSize()) {
            interceptor.setParams(new LoadParams(chain.loadTarget, chain.group.getItem(chain.step - 1), "native",
                    chain.group.source, chain.loadCallback));
        } else if (chain.step == chain.group.getSize() + 1) {
            interceptor.setParams(new ResultParams(chain.group, chain.resultCallback));
        }
        // The step advances only when an interceptor was found.
        chain.step++;
        return interceptor;
    }

    public abstract String getType();

    public abstract int getLevel();
}
