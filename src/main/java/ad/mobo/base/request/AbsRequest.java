package ad.mobo.base.request;

import ad.mobo.base.AdUtils;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.interfaces.AdRequest2;
import ad.mobo.base.manager.ExpireTask;
import ad.mobo.base.manager.RequestPool;
import ad.mobo.base.manager.ValidCheckManager;
import ad.mobo.rxjava.interfaces.Event;
import ad.mobo.rxjava.observe.Emitter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import java.util.ArrayList;

/**request for load
 * load action for load-type
 * clicked holder
 * close notice
 * onLoadSuccess notice
 *
 * */
public abstract class AbsRequest implements AdRequest2 {

  public String requestId;
  public Event responseListener;

  /** requested ad count */
  public int requestCount;
  /** 0 initial or destroyed, 1 loading, 2 success, -1 failed */
  public int status;
  /** the expiry of the last success, replaced by a new success and dropped by a new load */
  public ExpireTask expireTask;

  /** keeps this request in the pool and expires it after an hour */
  public void onLoadSuccess(ArrayList response){
    ValidCheckManager validCheckManager = ValidCheckManager.instance;
    RequestPool requestPool = RequestPool.instance;
    // Holds the same lock as RequestPool.addRequest, so the later expiry cannot interleave with
    // this put. Without an id nothing is stored here, and the expiry is ignored too.
    synchronized (requestPool) {
      if (!TextUtils.isEmpty(requestId)) {
        requestPool.requests.put(requestId, this);
      }
    }
    // 3600000 ms is one hour. After that the expire task moves the request from the live map to
    // the pool.
    validCheckManager.handler.removeCallbacks(expireTask);
    expireTask = new ExpireTask(this);
    validCheckManager.handler.postDelayed(expireTask, 3600000);
    if (responseListener != null) {//success
      ((Emitter) responseListener).emit(null, "success");
    } else {
      AdUtils.logDebug("adutil", "success message missed");
    }
  }

  /** start loading ads */
  public abstract void doLoad(Activity activity);

  /** called on reload */
  public void doReload() {
  }

  /** reset load status */
  @CallSuper
  @Override
  public void destroy() {
    status = 0;
  }

  @Override
  public final String getId() {
    return requestId;
  }

  @CallSuper
  @Override
  public boolean isSuccess() {
    return status == 2;
  }

  @Override
  public final void load(Activity activity, String id, int count, String platform, String adType, Event listener) {
    // Fields are set before validation, so a failure still reports with this id to this listener.
    ValidCheckManager.instance.handler.removeCallbacks(expireTask);
    requestId = id;
    requestCount = count;
    responseListener = listener;
    AdUtils.logDebug("AbsRequest", StringUtil.newBuilderFive("start load id =", id, "\tad-platform:", platform, "\t").append(adType).toString());
    // An empty id or a count below 1 fails at once with code -1, and doLoad is never called.
    if (TextUtils.isEmpty(id) || count < 1) {
      handleFailure(-1, "request params not valid");
    } else {
      status = 1;
      doLoad(activity);
    }
  }

  /** reload with a new id and listener */
  @Override
  public final void reload(String id, Event listener) {
    // Status is not reset here. doReload decides what a reload does.
    requestId = id;
    responseListener = listener;
    doReload();
  }

  /** notify that the ad was closed */
  public final void notifyClosed() {
    AdUtils.logDebug("AbsRequest", StringUtil.newBuilder("closed id =").append(requestId).toString());
    if (responseListener != null) {
      ((Emitter) responseListener).emit(this, "close");
    } else {
      AdUtils.logDebug("adutil", "close message missed");
    }
  }

  /** notify a click */
  public final void notifyClicked() {
    AdUtils.logDebug("AbsRequest", StringUtil.newBuilder("click id =").append(requestId).toString());
    if (responseListener != null) {
      ((Emitter) responseListener).emit(null, "click");
    } else {
      AdUtils.logDebug("adutil", "click message missed");
    }
  }

  public final void handleFailure(int errorCode, String errorMsg) {
    AdUtils.logDebug("AbsRequest", StringUtil.newBuilder("failed load id =").append(requestId).append(",code ").append(errorCode).append(",msg ")
        .append(errorMsg).toString());
    // Failed requests are also pooled, before the listener hears of the failure.
    status = -1;
    RequestPool.instance.addRequest(this);
    AdUtils.notifyFailed(responseListener, errorCode);
  }

  public final void handleSuccess(ArrayList<CacheKey> responseData) {
    AdUtils.logDebug("AbsRequest", StringUtil.newBuilder("sucess load id =").append(requestId).toString());
    // Status becomes 2 before onLoadSuccess, so isSuccess() is already true when listeners receive
    // success.
    status = 2;
    onLoadSuccess(responseData);
  }

}
