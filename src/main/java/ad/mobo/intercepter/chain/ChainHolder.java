package ad.mobo.intercepter.chain;

import ad.mobo.pool.KeyedPool;

public final class ChainHolder {
  /**
   * The one shared holder, owning a single KeyedPool.
   */
  public static final ChainHolder INSTANCE = new ChainHolder();
  public KeyedPool pool = new KeyedPool(0);
}
