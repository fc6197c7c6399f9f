/*
 * Shared top-level ad settings: a config store whose per-type maps putConfig writes into, a
 * PushConfigFilter, the initializer registry and a test-mode flag.
 */
package ad.mobo.base.manager;

import ad.mobo.base.adconfig.PushConfigFilter;
import ad.mobo.base.adconfig.PushConfigParser;
import ad.mobo.base.init.AdInitializer;
import ad.mobo.base.init.InitRegistry;

import java.util.HashMap;

/** settings for ads, top-manager */
public final class AdManager {
  public static final AdManager instance = new AdManager();

  public PushConfigParser configStore;

  public PushConfigFilter configSettings = new PushConfigFilter(0);
  public InitRegistry initRegistry;
  public boolean testMode = false;

  /** 根据 广告类型以及对应的Key-value进行覆盖重设置*/
  public final void putConfig(String typeName, String key, String value) {
    if (configStore != null) {
      // The true argument is passed to mapForType; when the store or the returned map is null,
      // nothing is written.
      HashMap confMap = configStore.mapForType(typeName, true);
      if (confMap != null) {
        confMap.put(key, value);
      }
    }
  }

  /** 测试模式开启，则添加测试id*/
  public final void setTestMode(boolean testMode) {
    this.testMode = testMode;
    // Turning test mode on calls addTestId on every registered initializer each time. Turning it
    // off only clears the flag and undoes nothing.
    if (testMode) {
      if (initRegistry == null) {
        return;
      }
      for (AdInitializer initializer : initRegistry.initializers.values()) {
        initializer.addTestId();
      }
    }
  }
}
