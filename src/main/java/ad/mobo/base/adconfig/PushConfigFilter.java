/*
 * Listener that, for a group's family, keeps only the items matching that family's list of allowed
 * types, then rewrites placement ids from that family's remap list. Mode 1 stores plain strings
 * instead of maps, which makes onAdData return at once. Any other mode starts with empty maps, so
 * nothing changes until callers put entries into typeFilter or typeRemap.
 */
package ad.mobo.base.adconfig;

import ad.mobo.base.AdUtils;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.AdConfig;
import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.interfaces.AdEventListener;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PushConfigFilter implements AdEventListener {
    public Serializable typeFilter;
    public Serializable typeRules;
    public Serializable typeRemap;

    public PushConfigFilter(int mode) {
        if (mode == 1) {
            this.typeFilter = "-";
            this.typeRules = "remote-push-top";
            this.typeRemap = "";
            return;
        }
        this.typeFilter = new HashMap();
        this.typeRules = new HashMap();
        this.typeRemap = new HashMap();
    }

    @Override // ad.mobo.base.interfaces.AdEventListener
    public final void onAdData(AdGroup group) {
        String family = group.family;
        // Mode 1 holds strings, which are no filter or remap maps.
        if (TextUtils.isEmpty(family) || !(this.typeFilter instanceof HashMap)) {
            return;
        }
        // The filter map goes from family to a list of type strings; a missing or empty list skips
        // filtering and leaves the items as they are.
        List<String> valid = (!((HashMap) this.typeFilter).isEmpty() && ((HashMap) this.typeFilter).containsKey(family)) ? (List<String>) ((HashMap) this.typeFilter).get(family) : null;
        if (valid != null && !valid.isEmpty()) {
            ArrayList validItems = new ArrayList();
            // Each allowed type keeps only the first item whose type contains it as a substring:
            // allowed [banner, video] with items banner_a, banner_b, video_x keeps banner_a and
            // video_x and drops banner_b. An item that matches two allowed types is added twice.
            for (String validType : valid) {
                Iterator it = group.items.iterator();
                while (it.hasNext()) {
                    AdConfig config = (AdConfig) it.next();
                    if (!TextUtils.isEmpty(config.type) && config.type.contains(validType)) {
                        validItems.add(config);
                        break;
                    }
                }
            }
            // This pass only writes debug logs and removes nothing; it tests exact equality with
            // the allowed list.
            Iterator it2 = group.items.iterator();
            while (it2.hasNext()) {
                AdConfig config = (AdConfig) it2.next();
                if (TextUtils.isEmpty(config.type) || !valid.contains(config.type)) {
                    AdUtils.logDebug("info-check", StringUtil.newBuilder("invalid type to delete:").append(config.type).toString() != null ? config.type : "null type");
                }
            }
            // The old list is cleared before it is replaced, so any other holder of that list
            // object sees it empty.
            group.items.clear();
            group.items = validItems;
        }
        int size = group.getSize();
        for (int i = 0; i < size; i++) {
            AdConfig config = group.getItem(i);
            String newPlacementId = "";
            String type = config.type;
            if (!TextUtils.isEmpty(family)) {
                // The first remap entry whose type equals the item's type exactly supplies the new
                // placement id; an empty or absent id leaves the item unchanged.
                List<AdConfig> remap = (List<AdConfig>) ((HashMap) this.typeRemap).get(family);
                if (remap != null) {
                    Iterator it3 = remap.iterator();
                    while (true) {
                        if (it3.hasNext()) {
                            AdConfig remapConfig = (AdConfig) it3.next();
                            String remapType = remapConfig.type;
                            if (remapType != null && remapType.equals(type)) {
                                newPlacementId = remapConfig.placementId;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(newPlacementId)) {
                config.placementId = newPlacementId;
            }
        }
    }
}
