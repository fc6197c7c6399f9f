/*
 * Holds a 4K wallpaper list response and its items. DataBean can be passed as a Parcelable,
 * writing and reading its fields in one fixed order. Equality and hash use only id, so two beans
 * with the same id but different titles count as equal in sets, maps and list lookups.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class FourKWallpaperItem {
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private int id;
        private String title;
        private String thumbnail;
        private String preview;
        private int is_free;
        private boolean lock;

        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getPreview() {
            return preview;
        }

        public boolean hasLock() {
            return lock;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        @Override
        public boolean equals(Object o) {
            // The getClass comparison means subclasses never match. A lighting bean and a 4K bean
            // that both have id 5 are unequal, even though both hash to 5.
            return o != null && o.getClass() == getClass() && ((DataBean) o).id == id;
        }

        @Override
        public int hashCode() {
            // Returning id keeps hashCode consistent with equals, which also compares only id.
            return id;
        }

        /**
         * Fields must be read in the order writeToParcel writes them, so a new field has to go in
         * at the same position in both methods.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            thumbnail = in.readString();
            preview = in.readString();
            is_free = in.readInt();
            // lock travels as an int, 1 for true and 0 for false, matching the writeInt in
            // writeToParcel.
            lock = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(thumbnail);
            dest.writeString(preview);
            dest.writeInt(is_free);
            dest.writeInt(lock ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild beans from a Parcel.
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
