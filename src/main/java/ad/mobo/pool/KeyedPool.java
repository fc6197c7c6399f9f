package ad.mobo.pool;

import java.util.ArrayList;
import java.util.HashMap;

public final class KeyedPool {

    public int maxPerKey; // 每个池的最大容量
    public Object map; // 容器

    public KeyedPool(int maxPerKey) {
        this.maxPerKey = 3;
    }

    public KeyedPool() {
        this.map = new int[10];
    }

    /**
     * Negative or out-of-range slot indexes are ignored. Otherwise this sets bit slotIdx in
     * maxPerKey and stores the value in that slot.
     */
    public final void setSlot(int slotIdx, int maxPerKey) {
        if (slotIdx >= 0) {
            int[] keys = (int[]) map;
            if (slotIdx < keys.length) {
                this.maxPerKey |= (1 << slotIdx);
                keys[slotIdx] = maxPerKey;
            }
        }
    }

    /**
     * Slot 7 counts only if bit 7 (0x80) was set through setSlot. Otherwise 0xffff is returned.
     */
    public final int getLimit() {
        if ((maxPerKey & 0x80) != 0) {
            return ((int[]) map)[7];
        }
        return 0xffff;
    }

    /**
     * Returns the most recently released object for the key, or null if none is pooled. Taking
     * from the tail makes it LIFO.
     */
    public final synchronized Object acquire(Object pool) {
        Object key = this.map;
        // The no-argument constructor's slot array holds no pooled objects.
        if (!(key instanceof HashMap) || ((HashMap) key).isEmpty()) {
            return null;
        }

        ArrayList arr = (ArrayList) (((HashMap) this.map).get(pool));

        if (arr == null || arr.isEmpty()) {
            return null;
        }

        Object out = arr.get(arr.size() - 1);
        arr.remove(arr.size() - 1);
        return out;
    }

    /**
     * Null objects, ones already in the key's list and releases into the slot array are ignored.
     */
    public final synchronized void release(Object pb, Object ob) {
        if (ob == null || this.map instanceof int[]) {
            return;
        }
        if (this.map == null) {
            this.map = new HashMap();
        }
        // The list for a key is created on the first release, even if the object is then dropped.
        ArrayList arr = (ArrayList) ((HashMap) this.map).get(pb);
        if (arr == null) {
            arr = new ArrayList(this.maxPerKey);
            ((HashMap) this.map).put(pb, arr);
        }
        if (arr.contains(ob)) {
            return;
        }
        int i = this.maxPerKey;

        // Once a key holds maxPerKey objects, further releases are dropped.
        if (arr.size() < i) {
            arr.add(ob);
        }
    }

}
