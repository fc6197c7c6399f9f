/*
 * Single shared holder of a keyed pool and an interceptor map keyed by ChainKey, where keys with
 * equal name and level find the same entry.
 */
package ad.mobo.intercepter.chain;

import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.pool.KeyedPool;

import java.util.HashMap;

public final class ChainHolder {
  public static final ChainHolder INSTANCE = new ChainHolder();
  public KeyedPool pool = new KeyedPool(0);
  public HashMap<ChainKey, Interceptor> interceptors = new HashMap<>();
}
