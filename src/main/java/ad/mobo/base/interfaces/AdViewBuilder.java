package ad.mobo.base.interfaces;

import ad.mobo.base.adapter.AdapterHolder;
import ad.mobo.base.view.ContentLayout;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * base ad-view-builder
 */
public interface AdViewBuilder {

  /** build. */
  AdViewBuilder build();

  /**
   * The setters return the builder, so calls can be chained before build().
   */
  AdViewBuilder setAdLayout(ContentLayout layout);

  AdViewBuilder setTitleView(TextView titleView);

  AdViewBuilder setDescView(TextView descView);

  AdViewBuilder setActionView(TextView actionView);

  AdViewBuilder setContentLayout(ContentLayout layout);

  /** bind views into the container */
  void bindViews(ViewGroup container, ViewGroup left);

  /** create AdapterHolder by view-builder. */
  AdapterHolder createAdapter(Object wapper, AdTag configuration);

  /** release this object */
  void release();

  /** set ad-view-container containing views */
  AdViewBuilder setContainer(FrameLayout adContainer);
}
