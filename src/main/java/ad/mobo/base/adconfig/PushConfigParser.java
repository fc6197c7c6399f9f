/*
 * Listener that first passes a group to an optional PushConfigFilter, then replaces each item's
 * placement id with the one mapped to its type for the group's family. mapForType picks the
 * interstitial, native or reward map and creates it on request when the field is null.
 */
package ad.mobo.base.adconfig;

import ad.mobo.base.bean.AdConfig;
import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.interfaces.AdEventListener;

import java.io.Serializable;
import java.util.HashMap;

public final class PushConfigParser implements AdEventListener {
    public HashMap interstitialMap;
    public Object next;
    public Serializable nativeMap;
    public Serializable rewardMap;

    public PushConfigParser() {
        this.next = "push.remote.";
        this.nativeMap = "parser.";
        this.rewardMap = "topic.";
    }

    @Override // ad.mobo.base.interfaces.AdEventListener
    public final void onAdData(AdGroup group) {
        if (group == null || group.getSize() <= 0) {
            return;
        }
        // The no-argument constructor keeps the push prefixes in these fields, and they are no
        // listener or map.
        AdEventListener listener = this.next instanceof AdEventListener ? (AdEventListener) this.next : null;
        if (listener != null) {
            listener.onAdData(group);
        }
        // Called with create false, so a family whose map was never created, or whose field still
        // holds a prefix string, ends processing here.
        HashMap map = mapForType(group.family, false);
        if (map == null || map.isEmpty()) {
            return;
        }
        int size = group.getSize();
        for (int i = 0; i < size; i++) {
            AdConfig o = group.getItem(i);
            // The map goes from item type to placement id: with {video: p1}, an item of type video
            // gets p1 and the others keep theirs.
            String newId = (String) map.get(o.type);
            if (newId != null && !newId.isEmpty()) {
                group.getItem(i).placementId = newId;
            }
        }
    }

    public final HashMap mapForType(String family, boolean create) {
        if (family == null) {
            return null;
        }
        boolean isInterstitial = family.equals("interstitial");
        if (!isInterstitial) {
            boolean isNative = family.equals("native");
            if (isNative) {
                if (create) {
                    // After the no-argument constructor this field holds a string, not null, so no
                    // map is created and null is returned even when create is true.
                    if (this.nativeMap == null) {
                        this.nativeMap = new HashMap();
                    }
                }
                return this.nativeMap instanceof HashMap ? (HashMap) this.nativeMap : null;
            }
            boolean isReward = family.equals("reward");
            if (isReward) {
                if (create) {
                    if (this.rewardMap == null) {
                        this.rewardMap = new HashMap();
                    }
                }
                return this.rewardMap instanceof HashMap ? (HashMap) this.rewardMap : null;
            }
            return null;
        }
        if (create) {
            if (this.interstitialMap == null) {
                this.interstitialMap = new HashMap();
            }
        }
        return this.interstitialMap;
    }

    /**
     * Leaves nativeMap and rewardMap null, so mapForType can create them on request.
     */
    public PushConfigParser(PushConfigFilter pushConfigFilter) {
        this.next = pushConfigFilter;
    }
}
