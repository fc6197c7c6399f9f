package ad.mobo.base.interfaces;

/**
 * Marker interface with no methods, passed as the configuration to AdViewBuilder.createAdapter.
 */
public interface AdTag {
}
