/*
 * Lays out a RecyclerView feed where rows of type T are mixed with native ad rows, one ad row
 * after every getAdInterval() data rows while adsEnabled is true. getItemCount, getItemViewType
 * and getItem share one position formula, so each adapter position is either an ad slot or maps to
 * a data index. Subclasses supply the interval and the two holder kinds, and each holder fills its
 * row through bind(position). Ad rows take ads from pendingAds in arrival order and can keep them
 * in adCache, keyed by adapter position.
 */
package com.norvenor.live.wallpapers.adapter;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.norvenor.live.wallpapers.constants.AdSlots;
import com.norvenor.live.wallpapers.constants.NativeAdRender;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFeedAdapter<T> extends RecyclerView.Adapter {

	public static final int TYPE_ITEM = 1;
	public static final int TYPE_AD = 1003;

	public Context context;
	
	public ArrayList<T> items;

	public String feedType;

	/**
	 * Queue of loaded ads not yet shown; nothing in this class adds to it, and AdViewHolder.bind
	 * takes from its front.
	 */
	public ArrayList<NativeAd> pendingAds = new ArrayList<>();
	public HashMap<Integer, NativeAd> adCache = new HashMap<>();
	public FeedDataSource<T> feedListener;
	/**
	 * While false there are no ad rows and every adapter position is used directly as a data
	 * index.
	 */
	public boolean adsEnabled = false;
	public int itemWidth;
	
	public abstract int getAdInterval();
	
	public abstract BaseViewHolder createViewHolder(ViewGroup parent);


	public BaseFeedAdapter(Context context, String feedType, AdSlots.AdSlot adSlot) {
		this.items = new ArrayList<>();
		this.feedType = feedType;
		this.context = context;
		float factor = 1.0F;
		// The factor is 1.0, so itemWidth is the full screen width in pixels, which ad rows are
		// rendered at.
		this.itemWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * factor);
	}

	public final void setItems(List<T> data) {
			if (data != null) {
				items.clear();
				items.addAll(data);
				notifyDataSetChanged();
			}
	}

	public final T getItem(int position) {
		if (adsEnabled) {
			// Removes the ad rows that come before this position: with an interval of 4, positions
			// 4 and 9 are ads, so position 7 becomes 7 - 7/5 = 6.
			position -= position / (getAdInterval() + 1);
		}
		return items.get(position);
	}

	@Override
	public final int getItemCount() {
		int count = items.size();
		if (adsEnabled && count > 0) {
			// Adds one ad row per full interval of data rows: 8 items with interval 4 give 8 + 2 =
			// 10 rows, with ads at positions 4 and 9; the count > 0 check keeps an empty list at
			// zero rows.
			count += count / getAdInterval();
		}
		return count;
	}

	@Override
	public final int getItemViewType(int position) {
		int adInterval = getAdInterval();
		// Every (interval + 1)-th position is an ad, the same spacing that getItem subtracts.
		if (adsEnabled && (position + 1) % (adInterval + 1) == 0) {
			return TYPE_AD;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType != TYPE_ITEM) {
			return createAdViewHolder(parent);
		} else {
			return createViewHolder(parent);
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Both holder kinds built in onCreateViewHolder extend BaseViewHolder, so this cast holds
		// for each of them.
		BaseViewHolder viewHolder = (BaseViewHolder) holder;
		viewHolder.bind(position);
	}

	public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

		public BaseViewHolder(@NonNull View itemView) {
			super(itemView);
		}

		public abstract void bind(int position);
	}

	public abstract AdViewHolder createAdViewHolder(ViewGroup parent);

	public static void reportNativeLoad(BaseFeedAdapter adapter) {
		// Feed types with no matching branch, such as "category" or "game", log no event.
		if (adapter.feedType.equals("3d")) {
			FirebaseTracker.logEvent2("native_load_3d");
		} else if (adapter.feedType.equals("4k")) {
			FirebaseTracker.logEvent2("native_load_4k");
		} else if (adapter.feedType.equals("lighting")) {
			FirebaseTracker.logEvent2("native_load_live");
		} else if (adapter.feedType.equals("clock")) {
			FirebaseTracker.logEvent2("native_load_clock");
		}
	}

	public final class AdViewHolder extends BaseViewHolder {
		public final BaseFeedAdapter outer = BaseFeedAdapter.this;


		public ATNativeAdView adView;
		public ViewGroup adContainer;
		public NativeAdRender adConfig;

		public AdViewHolder(View itemView) {
			super(itemView);
			adView = new ATNativeAdView(itemView.getContext());

			adContainer = itemView.findViewById(R.id.layout_native_ad_container);
			adConfig = new NativeAdRender(itemView.getContext());
			adConfig.layoutWidth = itemWidth;
		}

		@Override
		public final void bind(final int position) {
			// A position keeps the ad it was first given. Otherwise the oldest pending ad is
			// taken, and with none pending, the row stays empty.
			NativeAd nativeAd = adCache.get(position);
			if (nativeAd == null) {
				if (pendingAds.size() <= 0) {
					return;
				}
				nativeAd = pendingAds.remove(0);
			}

			if (nativeAd != null) {
				// The holder keeps one ATNativeAdView for its lifetime; clearing it drops the
				// previous ad's views before the next ad is rendered into it.
				adView.removeAllViews();
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				adView.setLayoutParams(lp);
				// A view can have only one parent, so adView is attached to the container only on
				// the first bind.
				if (adView.getParent() == null) {
					adContainer.addView(adView);
				}
				ATNativeAdView nativeAdView = this.adView;
				NativeAdRender config = this.adConfig;
				NativeAd finalNativeAd = nativeAd;
				// Listeners are set again on each bind so that events from this ad report to this
				// holder.
				finalNativeAd.setNativeEventListener(new NativeAdEventListener(this));
				finalNativeAd.setDislikeCallbackListener(new AdCloseDislikeListener());
				try {
					finalNativeAd.renderAdView(nativeAdView, config);
					finalNativeAd.prepare(nativeAdView);
					reportNativeLoad(BaseFeedAdapter.this);
					throw new NullPointerException();
				} catch (Exception e) {
					e.printStackTrace();
					adCache.put(position, nativeAd);
				}
			}
		}
	}

	public interface FeedDataSource<T> {

	}
}
