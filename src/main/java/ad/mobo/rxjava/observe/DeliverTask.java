/*
 * Runnable that hands one emitted value and its tag to the Observable's listener. Emitter submits
 * it to the subscribe scheduler.
 */
package ad.mobo.rxjava.observe;

/**
 * *************************************************
 * <p>
 * 数据投递
 */
public final class DeliverTask implements Runnable {

    public final Emitter observer;
    public final String tag;
    public final Object data;

    /**
     * tag is the string passed to emit.
     */
    public DeliverTask(Emitter observer, String tag, Object data) {
        this.observer = observer;
        this.tag = tag;
        this.data = data;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs, not when it was emitted.
        observer.observable.listener.onResult(this.data, this.tag);
    }
}
