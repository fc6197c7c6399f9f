/*
 * Does an Observable's work, given the Emitter that carries its results.
 */
package ad.mobo.rxjava.interfaces;

/**
 * *************************************************
 * <p>
 * 事件动作处理类
 */
public interface EventHandler {
    void handle(Event event);
}
