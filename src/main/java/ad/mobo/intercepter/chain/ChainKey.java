/*
 * Key made of a name and a level; two keys are equal when their levels match and their names are
 * equal text, with two null names counting as equal.
 */
package ad.mobo.intercepter.chain;

import android.text.TextUtils;

public final class ChainKey {
  public int level;
  public String name;

  public ChainKey(String name, int level) {
    this.name = name;
    this.level = level;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof ChainKey)) {
      return false;
    }
    ChainKey key = (ChainKey)obj;
    return level == key.level && TextUtils.equals(name, key.name);
  }

  @Override
  public final int hashCode() {
    // A null or empty name adds nothing. Name "a" with level 1 gives 1 + 97 * 31 = 3008, while a
    // null name with level 1 gives 1.
    int hash = level;
    if (!TextUtils.isEmpty(name)) {
      hash += name.hashCode() * 31;
    }
    return hash;
  }
}
