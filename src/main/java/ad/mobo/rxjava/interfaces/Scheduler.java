/*
 * Runs submitted tasks on some thread; init must precede submit.
 */
package ad.mobo.rxjava.interfaces;

public interface Scheduler {

    void init();

    void submit(Runnable runnable);

}
