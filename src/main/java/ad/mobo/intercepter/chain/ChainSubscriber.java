/*
 * Handler that passes each event it receives to one interceptor's bindEvent; ChainMessageHandler
 * wraps it in an Observable to start that interceptor.
 */
package ad.mobo.intercepter.chain;

import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Event;
import ad.mobo.rxjava.interfaces.EventHandler;

public final class ChainSubscriber implements EventHandler {
  public final Interceptor interceptor;

  public ChainSubscriber(Interceptor interceptor) {
    this.interceptor = interceptor;
  }

  @Override
  public final void handle(Event event) {
    interceptor.bindEvent(event);
  }
}
