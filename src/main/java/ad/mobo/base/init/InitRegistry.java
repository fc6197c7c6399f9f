/*
 * Maps a string key to each AdInitializer; AdManager.setTestMode iterates its values.
 */
package ad.mobo.base.init;

import java.util.HashMap;

/** store adInitializers */
public final class InitRegistry {

  public HashMap<String, AdInitializer> initializers = new HashMap<>();

}
