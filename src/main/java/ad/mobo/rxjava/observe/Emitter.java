/*
 * The Event given to an EventHandler. Each emit is delivered through a DeliverTask on the
 * Observable's subscribe scheduler, and is dropped while no listener is set.
 */
package ad.mobo.rxjava.observe;

import ad.mobo.rxjava.interfaces.Event;

/**
 * *************************************************
 * <p>
 * 事件触发器
 */
public final class Emitter implements Event {

    public final Observable observable;

    public Emitter(Observable observe) {
        this.observable = observe;
    }

    public final void emit(Object data, String tag) {
        if (this.observable.listener != null) {
            observable.subscribeScheduler.submit(new DeliverTask(this, tag, data));
        }
    }
}
