/*
 * Moves an interceptor chain one step when the running interceptor reports a message. For "next"
 * it takes the following interceptor from adapter.proceed() and, if there is one, starts it by
 * subscribing an Observable over it with a fresh handler of its own. For "skip_current_level" it
 * first passes over interceptors whose code equals the given level. In both cases the reporting
 * interceptor is unregistered once the next one is started or the chain is exhausted, and any
 * other message throws.
 */
package ad.mobo.intercepter.chain;

import android.util.AndroidRuntimeException;

import ad.mobo.base.StringUtil;
import ad.mobo.base.adapter.BaseInterceptorAdapter;
import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.observe.Observable;

public final class ChainMessageHandler implements Listener {

    public final BaseInterceptorAdapter adapter;
    public final Interceptor interceptor;

    public ChainMessageHandler(BaseInterceptorAdapter adapter, Interceptor interceptor){
        this.adapter = adapter;
        this.interceptor = interceptor;
    }

    @Override
    public final void onResult(Object data, String msg) {
        switch (msg) {
            case "skip_current_level":
                int level;
                if (data instanceof Integer) {
                    level = (int) data;
                } else {
                    throw new AndroidRuntimeException("data must be process level!");
                }
                // drop every following interceptor whose level equals the given one
                Interceptor pending = null;
                boolean jump;
                // Example with level 2 and following codes 2, 2, 3: the first two are unregistered
                // in turn and the one with code 3 is started. Only the leading run of matching
                // codes is skipped. If the chain runs out, the current interceptor is unregistered
                // and nothing is started.
                do {
                    jump = true;
                    if (pending != null) BaseInterceptorAdapter.unRegister(pending);
                    pending = adapter.proceed();
                    if (pending == null) {
                        BaseInterceptorAdapter.unRegister(interceptor);
                        return;
                    }
                    if (pending.getCode() != level) {
                      jump = false;
                    }
                } while (jump);
                new Observable(new ChainSubscriber(pending)).subscribe(
                        new ChainMessageHandler(adapter, pending));
                BaseInterceptorAdapter.unRegister(interceptor);
                break;
            case "next":
                Interceptor next = adapter.proceed();
                if (next != null) {
                    new Observable(new ChainSubscriber(next)).subscribe(
                            new ChainMessageHandler(adapter, next));
                }
                BaseInterceptorAdapter.unRegister(interceptor);
                break;
            default:
                throw new AndroidRuntimeException(StringUtil.concat("chain has no this message ", msg));

        }
    }
}
