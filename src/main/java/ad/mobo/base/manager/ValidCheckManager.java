package ad.mobo.base.manager;

import android.os.Handler;
import android.os.HandlerThread;

/** handler thread used to expire loaded requests. */
public final class ValidCheckManager {

  public static final ValidCheckManager instance = new ValidCheckManager();

  // check valid load
  public Handler handler;

  public ValidCheckManager() {
    // The thread is started once and never quit here. Expire tasks posted to the handler run on
    // it, not on the main thread.
    HandlerThread mThread = new HandlerThread("valid-check");
    mThread.start();
    handler = new Handler(mThread.getLooper());
  }

}
