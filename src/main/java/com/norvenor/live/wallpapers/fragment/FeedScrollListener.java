/*
 * Logs a feed_page_slide event to the Facebook tracker each time a RecyclerView scroll comes to
 * rest. onScrolled only passes through to the base class.
 */
package com.norvenor.live.wallpapers.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;

public final class FeedScrollListener extends RecyclerView.OnScrollListener {
  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);

    // Dragging and settling states return early, so one event is logged per scroll that ends idle.
    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
      return;
    }

    FacebookTracker.getInstance().logEvent("feed_page_slide");
  }
}
