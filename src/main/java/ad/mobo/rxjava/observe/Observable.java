/*
 * Runs an EventHandler and routes its results to a Listener using two schedulers: the observe
 * scheduler decides where the handler runs, and the subscribe scheduler decides where results are
 * delivered. setScheduler must be called before subscribe to have any effect.
 */
package ad.mobo.rxjava.observe;

import ad.mobo.rxjava.handler.ExecutorScheduler;
import ad.mobo.rxjava.handler.HandlerScheduler;
import ad.mobo.rxjava.interfaces.EventHandler;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.interfaces.Scheduler;

import android.util.AndroidRuntimeException;

public final class Observable {

    public EventHandler eventHandler;
    public Scheduler subscribeScheduler;
    public Scheduler observeScheduler;

    public Listener listener;

    public Observable(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public final void setScheduler(int threadMode) {
        // Mode 1 runs the handler on the main thread, mode 2 on the shared compute executor, and
        // any other mode on the Looper of the thread that calls subscribe.
        switch (threadMode) {
            case 1:
                observeScheduler = new HandlerScheduler(1);
                break;
            case 2:
                observeScheduler = new ExecutorScheduler(1);
                break;
            default:
                observeScheduler = new HandlerScheduler(0);
        }
    }

    public final void subscribe(Listener listener) {
        // The listener is stored before the handler check, so it is replaced even when subscribe
        // throws.
        this.listener = listener;
        if (eventHandler == null) {
            throw new AndroidRuntimeException("invalid action!");
        }
        if (subscribeScheduler == null) {
            // By default, results are posted back to the subscribing thread, which therefore needs
            // a Looper.
            subscribeScheduler = new HandlerScheduler(0);
        }
        subscribeScheduler.init();
        Emitter emitter = new Emitter(this);

        if (observeScheduler == null) {
            // With no observe scheduler, the handler runs synchronously on the caller's thread.
            eventHandler.handle(emitter);
        } else {
            observeScheduler.init();
            observeScheduler.submit(new SubscribeTask(this, emitter));
        }
    }


}
