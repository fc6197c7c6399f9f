package ad.mobo.base.bean;

/**
 * 某一条广告特征
 * @see #type 广告平台
 * @see #placementId 广告位id
 */
public final class AdConfig {

    /**
     * Platform type; the load step pairs it with the family to build the AdKey for reusing pooled
     * requests.
     */
    public String type;
    public String placementId;

    public AdConfig(String type, String placementId) {
        this.type = type;
        this.placementId = placementId;
    }
}
