/*
 * Holds one untyped map that mixes three kinds of keys: ChainKey entries from registerPull, AdKey
 * entries from registerPullClass, and family strings whose values are lists of cached ads.
 * createPull scans for an AdKey whose family matches and whose type occurs inside the requested
 * type string, then creates the stored class by reflection. pollPulledAds takes cached ads from
 * the end of a family's list. The three shared instances each keep a separate map, and only
 * pollPulledAds is synchronized.
 */
package ad.mobo.base.factory;

import ad.mobo.base.AdUtils;
import ad.mobo.base.bean.AdKey;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.interfaces.AdRequest2;
import ad.mobo.intercepter.chain.ChainKey;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/** creator for pull -> {@link AdRequest2} */
public final class PullFactory {

  public static final PullFactory defaultInstance = new PullFactory();
  /** also holds the cached native ads, keyed by family */
  public static final PullFactory secondaryInstance = new PullFactory();
  public static final PullFactory tertiaryInstance = new PullFactory();

  // keys: ChainKey or AdKey -> pull class; family -> cached ads
  public HashMap pullClasses;

  /**
   * There is no duplicate check here, so a key the map treats as equal replaces the earlier class.
   */
  public void registerPull(String chainName, int chainFlags, Class clz) {
    ChainKey clzKey = new ChainKey(chainName, chainFlags);
    if (pullClasses == null) {
      pullClasses = new HashMap();
    }
    pullClasses.put(clzKey, clz);
  }

  /**
   * When the list holds payLoadSize ads or fewer, the list itself is returned; otherwise a new
   * list of the last payLoadSize entries comes back in reverse order. When removeAll is set, the
   * returned ads are taken out of the cache. Example: cache [a,b,c,d,e] with payLoadSize 2 gives
   * [e,d] and leaves [a,b,c].
   */
  public synchronized ArrayList pollPulledAds(String family, int payLoadSize, boolean removeAll) {
    if (pullClasses == null || TextUtils.isEmpty(family) || payLoadSize < 1) {
      return null;
    }
    ArrayList caches = (ArrayList) pullClasses.get(family);
    if (caches == null) {
      return null;
    }
    if (caches.size() <= payLoadSize) {
      if (removeAll) {
        pullClasses.remove(family);
      }
      return caches;
    }
    // take the newest entries from the end of the list
    int start = caches.size() - 1;
    ArrayList cacheList = new ArrayList(payLoadSize);
    for (int i = 0; i < payLoadSize; i++) {
      CacheKey cacheKey = (CacheKey) caches.get(start);
      if (removeAll) {
        // Removing the tail entry keeps start a valid index once it is decremented.
        caches.remove(start);
      }
      cacheList.add(cacheKey);
      start--;
    }
    return cacheList;
  }

  public AdRequest2 createPull(String family, String pullType) {
    if (pullClasses == null) {
      throw new AndroidRuntimeException("not init pull clz!");
    }
    if (pullType == null || family == null) {
      return null;
    }
    AdKey targetKey = null;
    // The map may also hold ChainKeys and family keys of cached ads, which are skipped.
    Set<Object> clzKeys = pullClasses.keySet();
    for (Object key : clzKeys) {
      if (!(key instanceof AdKey)) {
        continue;
      }
      AdKey clzKey = (AdKey) key;
      // The match is by substring, so a pullType of "banner_native" matches an AdKey typed
      // "native". HashMap iteration order decides which of several matches wins.
      if (family.equals(clzKey.family) && pullType.contains(clzKey.type)) {
        targetKey = clzKey;
        break;
      }
    }
    if (targetKey == null) {
      AdUtils.logError("PullFactory", "no ad loader! type =" + pullType + ", family =" + family);
      return null;
    }
    Class clz = (Class) pullClasses.get(targetKey);
    try {
      // This needs an accessible no-argument constructor; reflection failures are logged and
      // return null.
      return (AdRequest2) clz.newInstance();
    } catch (IllegalAccessException | InstantiationException e) {
      AdUtils.logError("PullFactory", "has no pull type =" + pullType + ", family =" + family);
      return null;
    }
  }

  public void registerPullClass(AdKey adKey, Class pullClz) {
    if (pullClasses == null) {
      pullClasses = new HashMap<>();
    }
    Set<Object> keys = pullClasses.keySet();
    // Keys count as duplicates when family and type are equal by TextUtils.equals, so two null
    // families are equal. The first registration is kept.
    for (Object key : keys) {
      if (key instanceof AdKey && TextUtils.equals(adKey.family, ((AdKey) key).family)
          && TextUtils.equals(adKey.type, ((AdKey) key).type)) {
        AdUtils.logError("loader-factory", "add repeat ad pull!");
        return;
      }
    }
    pullClasses.put(adKey, pullClz);
  }
}
