/*
 * Receives each result an Emitter delivers, along with the tag passed to emit.
 */
package ad.mobo.rxjava.interfaces;

/**
 * *************************************************
 * <p>
 * Observable：
 * 1.subscribe操作返回void，由onResult返回结果
 */
public interface Listener {
    void onResult(Object data, String tag);
}
