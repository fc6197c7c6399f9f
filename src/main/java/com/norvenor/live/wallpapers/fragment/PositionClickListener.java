/*
 * Holds a CategoryFragment and an item position as a BaseFeedAdapter feed data source; it declares
 * no methods of its own.
 */
package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.adapter.BaseFeedAdapter;

public final class PositionClickListener implements BaseFeedAdapter.FeedDataSource {
  public PositionClickListener(CategoryFragment fragment, int position) {
    this.position = position;
    this.owner = fragment;
  }

  public final int position;
  public final CategoryFragment owner;

}
