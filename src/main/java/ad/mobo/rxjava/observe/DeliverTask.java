package ad.mobo.rxjava.observe;

/**
 * *************************************************
 * <p>
 * 数据投递
 */
public final class DeliverTask implements Runnable {

    public final Emitter observer;
    public final String all;
    public final Object data;

    /**
     * all carries the string tag passed to emit.
     */
    public DeliverTask(Emitter observer, String all, Object data) {
        this.observer = observer;
        this.all = all;
        this.data = data;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs, not when it is created.
        observer.observable.listener.onResult(this.data, this.all);
    }
}
