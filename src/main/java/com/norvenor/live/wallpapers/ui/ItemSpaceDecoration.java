/*
 * Gives every grid cell the same margin, so neighbouring cells end up a full space apart.
 */
package com.norvenor.live.wallpapers.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even spacing around the cells of a grid: half the space on every side of each cell. */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpaceDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer halving: with space 9 each side gets 4, so adjacent cells sit 8 apart and the
        // grid's outer edge keeps 4.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
