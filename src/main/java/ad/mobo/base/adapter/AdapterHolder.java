/*
 * Base holder that stores a data object and an AdTag sizer and returns itself from createAdapter,
 * so calls can chain; a null sizer is replaced by a new SizeAdapter.
 */
package ad.mobo.base.adapter;

import ad.mobo.base.interfaces.AdTag;
import ad.mobo.base.interfaces.AdViewBuilder;

public abstract class AdapterHolder<T, V> implements AdViewBuilder {
    public V container;
    public T data;
    public AdTag sizer;

    @Override // ad.mobo.base.interfaces.AdViewBuilder
    public final AdapterHolder createAdapter(Object dataObj, AdTag sizerObj) {
        data = (T) dataObj;
        if (sizerObj == null) {
            sizer = new SizeAdapter();
            return this;
        }
        sizer = sizerObj;
        return this;
    }
}
