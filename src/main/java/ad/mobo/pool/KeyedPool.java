/*
 * Has two modes chosen by the constructor. With the int constructor, map starts null and release
 * lazily turns it into a HashMap from key to a list of at most maxPerKey (3) objects. With the
 * no-argument constructor, map is a 10-int slot array and maxPerKey serves as a bitmask of set
 * slots.
 */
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
     * Indices outside 0 to 9 are ignored. For example, setSlot(7, 50) sets bit 0x80 and stores 50,
     * so getLimit then returns 50.
     */
    public final void setSlot(int slotIdx, int value) {
        if (slotIdx >= 0) {
            int[] keys = (int[]) map;
            if (slotIdx < keys.length) {
                this.maxPerKey |= (1 << slotIdx);
                keys[slotIdx] = value;
            }
        }
    }

    public final int getLimit() {
        if ((maxPerKey & 0x80) != 0) {
            return ((int[]) map)[7];
        }
        // 0xffff (65535) is returned while slot 7 has not been set.
        return 0xffff;
    }

    public final synchronized Object acquire(Object key) {
        // The no-argument constructor's slot array holds no pooled objects.
        if (!(this.map instanceof HashMap) || ((HashMap) this.map).isEmpty()) {
            return null;
        }

        ArrayList arr = (ArrayList) ((HashMap) this.map).get(key);

        if (arr == null || arr.isEmpty()) {
            return null;
        }

        // Objects come out last in, first out: the most recently released one is returned.
        Object out = arr.get(arr.size() - 1);
        arr.remove(arr.size() - 1);
        return out;
    }

    /**
     * Null objects, ones already in the key's list and releases into the slot array are ignored.
     */
    public final synchronized void release(Object key, Object object) {
        if (object == null || this.map instanceof int[]) {
            return;
        }
        if (this.map == null) {
            this.map = new HashMap();
        }
        ArrayList arr = (ArrayList) ((HashMap) this.map).get(key);
        if (arr == null) {
            arr = new ArrayList(this.maxPerKey);
            ((HashMap) this.map).put(key, arr);
        }
        if (arr.contains(object)) {
            return;
        }

        // Once a key's list is full, further releases are dropped.
        if (arr.size() < this.maxPerKey) {
            arr.add(object);
        }
    }

}
