/*
 * Shows one cached native ad in a layout inflated from resources, and binds that ad's payload to
 * the inflated views through a view builder chosen by the entry's key. inflateViews fills the view
 * fields, and setNativeResoponseInfo later passes those fields to the builder, so the two must run
 * in that order. Every intercepted touch is first handed to onTouch, and the touch filter may
 * claim any event except ACTION_DOWN. On ACTION_UP the shown entry is taken out of the shared
 * factory's list for its family.
 */
package ad.mobo.base.view;

import ad.mobo.base.AdUtils;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.factory.ClassRegistry;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.interfaces.AdTag;
import ad.mobo.base.interfaces.AdViewBuilder;
import ad.mobo.base.interfaces.TouchFilter;
import ad.mobo.base.interfaces.TouchListener;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbsNativeDisplayView extends FrameLayout implements TouchListener, TouchFilter {
  /**
   * Entry last accepted by setNativeResoponseInfo. Its key picks the builder, and its family picks
   * the cache list that is changed on ACTION_UP.
   */
  public CacheKey info;
  public ViewGroup contentRoot;
  public TextView titleView;
  public ImageView tagView;
  public TextView descView;
  public TextView ctaView;
  public ContentLayout iconContainer;
  public ContentLayout mediaContainer;
  public FrameLayout choiceContainer;
  public AdTag mediaSizeAdapter;
  public AdViewBuilder viewAdapter;

  public AbsNativeDisplayView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ViewGroup getChoiceContainer() {
    return choiceContainer;
  }

  public ViewGroup getContentContainer() {
    return mediaContainer;
  }

  public TextView getCtaView() {
    return ctaView;
  }

  public TextView getDesView() {
    return descView;
  }

  public ViewGroup getIconContainer() {
    return iconContainer;
  }

  public CacheKey getInfo() {
    return info;
  }

  public ImageView getTagView() {
    return tagView;
  }

  public TextView getTitleView() {
    return titleView;
  }

  public final void inflateViews(AdUtils config) {
    // Inflated without a parent, so the root is not added to this view here; it reaches bindViews
    // as contentRoot.
    contentRoot = (ViewGroup) LayoutInflater.from(getContext())
        .inflate(R.layout.layout_native_ad_setting, null);
    titleView = contentRoot.findViewById(R.id.tv_title);
    descView = contentRoot.findViewById(R.id.tv_content);
    iconContainer = contentRoot.findViewById(R.id.iv_icon);
    tagView = contentRoot.findViewById(R.id.iv_tag);
    ctaView = contentRoot.findViewById(R.id.tv_action);
    choiceContainer = contentRoot.findViewById(R.id.ic_choice);
    mediaContainer = contentRoot.findViewById(R.id.ad_media);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    onTouch(ev);
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN){
      // the filter sees ACTION_DOWN but cannot intercept it
      onInterceptTouch(ev);
    }else if (onInterceptTouch(ev)) return true;
    // A filter that returns true for ACTION_UP exits above, so in that case the entry is left in
    // its list. The list is changed while holding the factory instance's monitor.
    if (MotionEvent.ACTION_UP == ev.getActionMasked()) {
      PullFactory factory = PullFactory.secondaryInstance;
      CacheKey current = this.info;
      synchronized (factory) {
        HashMap adCache = factory.pullClasses;
        if (adCache != null && current != null) {
          ArrayList list = (ArrayList) adCache.get(current.family);
          if (list != null) {
            list.remove(current);
          }
        }
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Ignores the request and does not pass it to the parent. A child therefore can never stop this
   * view from intercepting, and every later event of a gesture still reaches
   * onInterceptTouchEvent.
   */
  @Override
  public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }

  public void setMediaSizeAdapter(AdTag mediaSizeAdapter) {
    this.mediaSizeAdapter = mediaSizeAdapter;
  }

  public void setNativeResoponseInfo(CacheKey info) {
    AdTag adapter = mediaSizeAdapter;
    // A null entry only logs, and the previous entry and view adapter stay as they were.
    if (info == null) {
      AdUtils.logDebug("AbsNativeDisplayView", "not valid ad info");
    } else {
      setMediaSizeAdapter(adapter);
      this.info = info;
      AdUtils.logDebug("AbsNativeDisplayView", StringUtil.newBuilder("ad type ").append(info.key).toString());
      ClassRegistry registry = ClassRegistry.instance;
      String key = info.key;
      AdViewBuilder builder = null;
      // A null or empty key leaves builder null, so viewAdapter is cleared below and the load
      // error is also logged.
      if (TextUtils.isEmpty(key)) {
        AdUtils.logError("view-adapter-factory", "ad platform tag no valid!");
      } else {
        HashMap<String, AdViewBuilder> adapters = registry.builders;
        AdViewBuilder prototype;
        // Example: the first call with key k finds no prototype, so it makes one from
        // viewClasses.get(k), caches it and binds its build(). A second call with k takes the
        // cached prototype and only calls build().
        if (adapters != null) {
          prototype = adapters.get(key);
        } else {
          prototype = null;
        }
        // The cached prototype is not bound itself; each view binds the instance returned by
        // build().
        if (prototype != null) {
          builder = prototype.build();
        } else {
          HashMap adapterClasses = registry.viewClasses;
          if (adapterClasses != null) {
            try {
              // On the first use of a key, its registered class is created by reflection and
              // cached as the prototype for later lookups. A key with no class leaves it null.
              Class adapterClass = (Class) adapterClasses.get(key);
              AdViewBuilder created = adapterClass == null ? null : (AdViewBuilder) adapterClass.newInstance();
              if (created != null) {
                if (registry.builders == null) {
                  registry.builders = new HashMap<>();
                }
                registry.builders.put(key, created);
                builder = created.build();
              }
            } catch (IllegalAccessException | InstantiationException e) {
              // On these failures the key is not cached, so each later call for it tries
              // reflection again.
              AdUtils.logError("ViewAdapterFactory",
                  StringUtil.newBuilder("create view adapter failed: ")
                      .append(registry.viewClasses.get(key).getSimpleName()).toString());
            }
          }
        }
      }
      // Set even when null, so an earlier adapter is dropped here without release.
      viewAdapter = builder;
      if (viewAdapter != null) {
        // createAdapter gets the payload and the media size adapter that was read at entry. This
        // happens before the views are handed over and before bindViews receives the layout root
        // and this view.
        viewAdapter.createAdapter(info.payload, adapter);
        viewAdapter.setContainer(choiceContainer)
            .setActionView(ctaView).setDescView(descView)
            .setAdLayout(iconContainer).setTitleView(titleView)
            .setContentLayout(mediaContainer)
            .bindViews(contentRoot, this);
      } else {
        AdUtils.logError("AbsNativeDisplayView", "view can not load native!");
      }
    }
  }

}
