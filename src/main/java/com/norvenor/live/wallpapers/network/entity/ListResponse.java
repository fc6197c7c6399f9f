/*
 * Generic wrapper whose data list ListCallback unwraps; a null data list counts as a failure
 * there.
 */
package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

public class ListResponse<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
