/*
 * EventHandler handed to the Observable in AdLoadRequest.loadAd. Each call to handle builds a
 * fresh AdLoadChain from the weak activity reference, the request's AdGroup and the given
 * listener. It then subscribes the chain's first interceptor through a ChainSubscriber, with a
 * ChainMessageHandler that sees both the chain and the interceptor.
 */
package ad.mobo.base.request;

import ad.mobo.base.adapter.BaseInterceptorAdapter;
import ad.mobo.base.chain.AdLoadChain;
import ad.mobo.intercepter.chain.ChainMessageHandler;
import ad.mobo.intercepter.chain.ChainSubscriber;
import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Event;
import ad.mobo.rxjava.interfaces.EventHandler;
import ad.mobo.rxjava.observe.Observable;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The load action after a ad request object is created:
 * it creates the load chain and subscribes its first interceptor.
 * */
public final class RequestAction implements EventHandler {

  public final WeakReference<Activity> activityRef;

  public final AdLoadRequest request;

  /**
   * Always true, and passed to every chain built here.
   */
  public final boolean autoLoad = true;

  public RequestAction(AdLoadRequest request, WeakReference<Activity> activityRef) {
    this.request = request;
    this.activityRef = activityRef;
  }

  /** Create ad load chain */
  @Override
  public final void handle(Event responseLister) {

    BaseInterceptorAdapter chain = new AdLoadChain(activityRef, request.adData, autoLoad, responseLister);
    Interceptor interceptor = chain.proceed();
    // When proceed returns null, nothing is subscribed and this method sends the listener no
    // event.
    if (interceptor != null) {
      ChainSubscriber chainSubscriber = new ChainSubscriber(interceptor);
      new Observable(chainSubscriber)
          .subscribe(new ChainMessageHandler(chain, interceptor));
    }

  }
}
