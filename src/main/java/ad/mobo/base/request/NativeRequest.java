/*
 * Native-ad request whose success path differs from AbsRequest. The returned ads are appended to
 * the secondary PullFactory's map under the family of the first ad, where pollPulledAds reads
 * them. The request then goes straight to the RequestPool instead of staying active with an expiry
 * task.
 */
package ad.mobo.base.request;

import ad.mobo.base.AdUtils;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.manager.RequestPool;
import ad.mobo.rxjava.observe.Emitter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A native ad request; loaded ads are cached by family in the secondary PullFactory
 * and the request is handed to the request pool.
 */
public abstract class NativeRequest extends AbsRequest {

  // return data
  @Override
  public final void onLoadSuccess(ArrayList response) {
    if (response != null && !response.isEmpty()) {
      PullFactory factory = PullFactory.secondaryInstance;
      synchronized (factory) {
        if (!response.isEmpty()) {
          if (factory.pullClasses == null) {
            factory.pullClasses = new HashMap<>();
          }
          // All ads are filed under the first ad's family, so a response with mixed families lands
          // in a single list.
          String family = ((CacheKey) response.get(0)).family;
          ArrayList caches = (ArrayList) factory.pullClasses.get(family);
          if (caches == null) {
            caches = new ArrayList<>();
            factory.pullClasses.put(family, caches);
          }
          int size = response.size();
          for (int i = 0; i < size; i++) {
            caches.add(response.get(i));
          }
          // The caller's list is emptied once its ads have moved into the cache list.
          response.clear();
        }
      }
    }

    // Pooling happens even for a null or empty response, before the success event is emitted.
    RequestPool.instance.addRequest(this);
    if (responseListener != null) {
      ((Emitter) responseListener).emit(null, "success");
    } else {
      AdUtils.logDebug("adutil", "success message missed");
    }
  }

  @Override
  public final String getPlatform() {
    return "native";
  }
}
