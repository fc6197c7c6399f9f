/*
 * Routes Observable results for one AdLoadRequest to its callback, which must be an
 * AdLoadRequest.ResultCallback because of the casts. An ArrayList is forwarded as is. An
 * AdRequest2 is stored as request.ad, and the callback gets null. An Integer error code is
 * forwarded, but ResultCallback ignores it and calls onFailed for "failed".
 */
package ad.mobo.base.request;

import ad.mobo.base.AdUtils;
import ad.mobo.base.interfaces.AdRequest2;
import ad.mobo.base.manager.RequestPool;
import ad.mobo.rxjava.interfaces.Listener;

import java.util.ArrayList;

/** handles pull results for an AdLoadRequest */
public final class PullResultHandler implements Listener {

  public final AdLoadRequest request;

  public PullResultHandler(AdLoadRequest request) {
    this.request = request;
  }

  /**
   * @param message AdRequest2, Integer or ArrayList of ads
   * @param msg state message, e.g. success or close
   */
  @Override
  public final void onResult(Object message, String msg) {
    AdUtils.logDebug("adpull", "pull null,code " + msg);
    if (message instanceof ArrayList) {
      if (request.callback != null) {
        ((AdLoadRequest.ResultCallback) request.callback).onResult(message, msg);
      }
    } else {
      boolean isAdRequest = message instanceof AdRequest2;
      if (isAdRequest) {
        request.ad = (AdRequest2) message;
      }
      if (request.callback != null) {
        if (message instanceof Integer) {
          Integer errorCode = (Integer) message;
          ((AdLoadRequest.ResultCallback) request.callback).onResult(errorCode, msg);
        } else {
          ((AdLoadRequest.ResultCallback) request.callback).onResult(null, msg);
        }
      }
      // A closed request is moved from the active map into the pool's keyed cache.
      if ("close".equals(msg) && isAdRequest) {
        RequestPool.instance.addRequest((AdRequest2) message);
      }
    }
  }
}
