/*
 * Runnable that invokes the Observable's EventHandler with the Emitter, so subscribe can move the
 * handler onto the observe scheduler.
 */
package ad.mobo.rxjava.observe;

import ad.mobo.rxjava.interfaces.Event;

public final class SubscribeTask implements Runnable {

    public final Observable observable;
    public final Event event;

    public SubscribeTask(Observable observable, Emitter event) {
        this.observable = observable;
        this.event = event;
    }

    @Override
    public final void run() {
        observable.eventHandler.handle(event);
    }
}
