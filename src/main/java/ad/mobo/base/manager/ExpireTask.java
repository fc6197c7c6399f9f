/*
 * Runnable that, when run, hands its request to the shared RequestPool, which drops it from the
 * active map and caches it.
 */
package ad.mobo.base.manager;

import ad.mobo.base.interfaces.AdRequest2;

/** expire-task for ad_request ，超过时间保存在pool中 */
public final class ExpireTask implements Runnable {
  public final AdRequest2 request;

  public ExpireTask(AdRequest2 request) {
    this.request = request;
  }

  @Override
  public final void run() {
    RequestPool.instance.addRequest(request);
  }
}
