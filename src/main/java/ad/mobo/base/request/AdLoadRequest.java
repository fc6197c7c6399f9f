/*
 * Starts an ad load for one AdGroup. loadAd wraps a RequestAction in an Observable and subscribes
 * a PullResultHandler, which stores the resulting AdRequest2 in ad and forwards results to
 * callback. The Activity is held only through a WeakReference, so a pending load does not keep it
 * alive.
 */
package ad.mobo.base.request;

import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.interfaces.AdRequest2;
import ad.mobo.rxjava.handler.HandlerScheduler;
import ad.mobo.rxjava.observe.Observable;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** load ad by interceptors
 * {@link ad.mobo.rxjava.observe.Observable}
 * */
public final class AdLoadRequest {

  // ad data to load
  public AdGroup adData;
  // load ad-request listener
  public RequestCallback callback;
  // loaded ad-request
  public AdRequest2 ad;

  public abstract static class ResultCallback implements RequestCallback {
    public final void onResult(Object object, String state) {
      // Only "success" and "failed" reach the abstract methods; other states such as "click" or
      // "close" are dropped. A success whose object is not an ArrayList reports null caches.
      switch (state) {
        case "success":
          if(object instanceof  ArrayList){
            onSuccess((ArrayList<CacheKey>) object);
          }else{
            onSuccess(null);
          }
          break;
        case "failed":
          onFailed();
          break;
      }
    }

    public abstract void onSuccess(ArrayList<CacheKey> caches);

    public abstract void onFailed();
  }

  public final void loadAd(Activity activity) {
    WeakReference<Activity> activityRef = new WeakReference<>(activity);
    RequestAction action = new RequestAction(this, activityRef);
    Observable observable = new Observable(action);
    observable.setScheduler(0);
    observable.subscribeScheduler = new HandlerScheduler(0);
    observable.subscribe(new PullResultHandler(this));
  }

}
