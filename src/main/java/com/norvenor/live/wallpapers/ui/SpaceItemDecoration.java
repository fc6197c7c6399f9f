/*
 * Adds a left gap before every item except the first, leaving the other sides untouched.
 */
package com.norvenor.live.wallpapers.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Space between the items of a horizontal strip, none before the first. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With space 16, item 0 gets no gap and each later item 16 pixels on its left, so gaps
        // appear only between items.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
