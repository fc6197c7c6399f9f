/*
 * Tracks active requests by id and parks finished ones in a KeyedPool, under an AdKey built from
 * the request's ad type and platform.
 */
package ad.mobo.base.manager;

import ad.mobo.base.bean.AdKey;
import ad.mobo.base.interfaces.AdRequest2;
import ad.mobo.pool.KeyedPool;

import android.text.TextUtils;

import java.util.HashMap;

/** ad-model holder */
public final class RequestPool {
  public static final RequestPool instance = new RequestPool();
  public HashMap<String, AdRequest2> requests = new HashMap<>();
  public KeyedPool cache = new KeyedPool(0);

  public final synchronized void addRequest(AdRequest2 request) {
    // A request without an id is neither removed nor pooled.
    if (request == null || TextUtils.isEmpty(request.getId())) {
      return;
    }
    if (requests.containsKey(request.getId())) {
      requests.remove(request.getId());
    }

    // Removal and pooling both run under this pool's lock, the same lock AbsRequest takes when it
    // adds a request.
    cache.release(new AdKey(request.getAdType(), request.getPlatform()), request);
  }
}
