/*
 * Value key pairing an ad platform type with a format; equality compares both strings null-safely.
 */
package ad.mobo.base.bean;

import android.text.TextUtils;

/**
 * 唯一id
 */
public final class AdKey {

    public String type;
    public String family;

    public AdKey(String type, String family) {
        this.type = type;
        this.family = family;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdKey)) {
            return false;
        }
        AdKey otherId = (AdKey) obj;
        return TextUtils.equals(type, otherId.type) && TextUtils.equals(family, otherId.family);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        // When family is non-null the hash uses only family, otherwise only type; equal keys still
        // hash alike.
        return family != null ? family.hashCode() * 31 : result;
    }
}
