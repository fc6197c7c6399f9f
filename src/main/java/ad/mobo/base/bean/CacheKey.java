/*
 * Cache key combining a payload, a key string and a format, all used in equality and hashing.
 */
package ad.mobo.base.bean;

import ad.mobo.base.StringUtil;

import android.text.TextUtils;

public final class CacheKey {

    public Object payload;
    public String key;
    public String family;

    public CacheKey(Object payload, String key, String family) {
        this.payload = payload;
        this.key = key;
        this.family = family;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (CacheKey.class != obj.getClass()) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        // key and payload must be non-null here or equals throws; family may be null.
        return key.equals(other.key) && TextUtils.equals(family, other.family)
                && payload.equals(other.payload);
    }

    @Override
    public int hashCode() {
        // Key hash times 31 goes through hashScaled with family, then payload's hash is added.
        int ret = key.hashCode() * 31;
        ret = StringUtil.hashScaled(family, ret, 31);
        return payload.hashCode() + ret;
    }
}
