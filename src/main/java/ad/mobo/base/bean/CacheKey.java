package ad.mobo.base.bean;

import ad.mobo.base.StringUtil;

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
        // Equality is decided by hash alone, so any two CacheKeys with the same hashCode compare
        // equal.
        return hashCode() == obj.hashCode();
    }

    @Override
    public int hashCode() {
        // key and payload must be non-null; both are dereferenced here.
        int ret = key.hashCode() * 31;
        ret = StringUtil.hashScaled(family, ret, 31);
        return payload.hashCode() + ret;
    }
}
