/*
 * Holds a lighting wallpaper list response: a ret code and a list of DataBean items that reuse the
 * 4K item's fields and parcel layout.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import java.util.List;

public class LightingWallpaperItem {
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A lighting item has the fields of a 4K item; its own type keeps the two lists apart. */
    public static class DataBean extends FourKWallpaperItem.DataBean {

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            super(in);
        }

        /**
         * This CREATOR hides the parent's, so unparceling through this class yields the lighting
         * type. writeToParcel is inherited, so the parcel layout is the 4K one.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
