/*
 * Contract for an interceptor that reports a type and code, binds an event, and intercepts
 * messages.
 */
package ad.mobo.intercepter.interfaces;

import ad.mobo.rxjava.interfaces.Event;

public interface Interceptor {
    // 返回intercepter类型
    String getType();

    // 返回intercepter标识
    int getCode();

    void bindEvent(Event event);

    void intercept(Object msg);
}
