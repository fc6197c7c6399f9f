package ad.mobo.rxjava.interfaces;

/**
 * *************************************************
 * <p>
 * 事件
 */
public interface Event {

}
