/*
 * An abstract RecyclerView adapter base that keeps its rows in a raw public list and reports that
 * list's size as the item count.
 */
package com.norvenor.live.wallpapers.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public ArrayList items = new ArrayList();

    @Override
    public int getItemCount() {
        return items.size();
    }
}
