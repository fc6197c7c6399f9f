/*
 * Runs tasks on one of two static single-thread executors that every instance shares. Mode 0 uses
 * the io executor and any other mode uses the compute executor. init creates the chosen executor
 * only if no instance has done so yet, and submit assumes it exists, so init must come first.
 * Tasks of the same kind run one at a time, in the order they were submitted.
 */
package ad.mobo.rxjava.handler;

import ad.mobo.rxjava.interfaces.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorScheduler implements Scheduler {
    /**
     * Static, so every instance in a mode shares the same thread and queue.
     */
    public static ExecutorService ioExecutor;
    public static ExecutorService computeExecutor;

    public final int threadMode;

    public ExecutorScheduler(int threadMode) {
        this.threadMode = threadMode;
    }

    @Override
    public final void init() {
        switch (threadMode) {
            case 0:
                if (ioExecutor == null) {
                    ioExecutor = Executors.newSingleThreadExecutor();
                }
                break;
            default:
                if (computeExecutor == null) {
                    computeExecutor = Executors.newSingleThreadExecutor();
                }
                break;
        }
    }

    @Override
    public final void submit(Runnable runnable) {
        switch (threadMode) {
            case 0:
                ioExecutor.submit(runnable);
                break;
            default:
                computeExecutor.submit(runnable);
                break;
        }
    }

    /**
     * Every branch computes the same value: total / submit, capped at 1, or 0 when either argument
     * is not positive. For example, ratio(3, 4) = 0.75, ratio(8, 4) = 1 and ratio(0, 4) = 0.
     */
    public final float ratio(int total, int submit) {
        float ratio = 0.0F;
        switch (threadMode) {
            case 4:
                if (submit > 0 && total > 0) {
                    float delta = ((float) total) / submit;
                    ratio = delta > 1 ? 1 : delta;
                }
                return ratio;
            case 7:
                if (submit > 0 && total > 0) {
                    float delta = ((float) total) / submit;
                    ratio = delta > 1 ? 1 : delta;
                }
                return ratio;
            case 10:
                if (submit > 0 && total > 0) {
                    float delta = ((float) total) / submit;
                    ratio = delta > 1 ? 1 : delta;
                }
                return ratio;
            default:
                if (submit > 0 && total > 0) {
                    float delta = ((float) total) / submit;
                    ratio = delta > 1 ? 1 : delta;
                }
                return ratio;
        }
    }

}
