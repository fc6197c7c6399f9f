/*
 * Keeps string-keyed maps of classes: view-builder classes by style and other classes by name.
 * Each map is created on its first put. A builders map is also held, but no method here fills it.
 */
package ad.mobo.base.factory;

import ad.mobo.base.interfaces.AdViewBuilder;

import android.text.TextUtils;

import java.util.HashMap;

/** store view-builder class ,style-view class and so on. */
public final class ClassRegistry {

  public static final ClassRegistry instance = new ClassRegistry();

  //////style-view classes//////////
  public HashMap<String, Class<? extends AdViewBuilder>> viewClasses;

  public final void putViewClass(String style, Class<? extends AdViewBuilder> clz) {
    // A null or empty key is dropped silently, and a repeated key overwrites its earlier class.
    if (!TextUtils.isEmpty(style)) {
      if (viewClasses == null) {
        viewClasses = new HashMap<>();
      }
      viewClasses.put(style, clz);
    }
  }

  //////other objects ////////////////
  public HashMap<String, Class<?>> objectClasses;

  public final void putObjectClass(String name, Class<?> clz) {
    if (!TextUtils.isEmpty(name)) {
      if (objectClasses == null) {
        objectClasses = new HashMap<>();
      }
      objectClasses.put(name, clz);
    }
  }

  //////view builders///////////////
  public HashMap<String, AdViewBuilder> builders;
}
