/*
 * Groups the ad configurations tried in order for one format, plus how many ads to load.
 */
package ad.mobo.base.bean;

import java.util.ArrayList;

/**
 * 一组广告配置
 */
public final class AdGroup {

    /**
     * 广告格式，如 native
     */
    public String family;
    /**
     * 需要加载的广告数量
     */
    public int count;
    /**
     * 按顺序尝试的广告配置列表
     */
    public ArrayList<AdConfig> items = new ArrayList<>();

    public AdGroup() {
        // Defaults to loading a single ad.
        this.count = 1;
    }

    public AdConfig getItem(int index) {
        return items.get(index);
    }

    public int getSize() {
        return items.size();
    }
}
