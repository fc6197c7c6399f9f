/*
 * Runs tasks by posting them to an Android Handler created in init, which must be called before
 * submit. Mode 0 binds the handler to the Looper of the thread that calls init; any other mode
 * binds it to the main Looper.
 */
package ad.mobo.rxjava.handler;

import ad.mobo.rxjava.interfaces.Scheduler;

import android.os.Handler;
import android.os.Looper;

public final class HandlerScheduler implements Scheduler {

    public final int threadMode;
    public Handler handler;

    public HandlerScheduler(int threadMode) {
        this.threadMode = threadMode;
    }

    @Override
    public final void init() {
        switch (threadMode) {
            case 0:
                if (this.handler == null) {
                    // Looper.myLooper() returns null on a thread without a Looper, so mode 0 needs
                    // init to run on a Looper thread.
                    this.handler = new Handler(Looper.myLooper());
                }
                break;
            default:
                if (this.handler == null) {
                    this.handler = new Handler(Looper.getMainLooper());
                }
                break;
        }
    }

    @Override
    public final void submit(Runnable runnable) {
        switch (threadMode) {
            case 0:
                handler.post(runnable);
                break;
            default:
                handler.post(runnable);
                break;
        }
    }

}
