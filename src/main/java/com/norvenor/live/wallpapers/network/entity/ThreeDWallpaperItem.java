/*
 * Models a wallpaper list response: a ret value and a list of DataBean entries, each with a title,
 * a thumbnail and a PicturesBean of three layer images. DataBean and PicturesBean are Parcelable
 * so entries can travel in Intents or Bundles, and DataBean writes its PicturesBean as a nested
 * parcelable. ThreeDWallpaperItem itself has no setters, so it is filled by field-level
 * deserialization, and renaming a field changes which key it reads.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class ThreeDWallpaperItem {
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
        private PicturesBean pictures;
        /**
         * Kept and parcelled, but DataBean exposes it only through setIs_free and offers no
         * getter.
         */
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

        public PicturesBean getPictures() {
            return pictures;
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

        public void setPictures(PicturesBean pictures) {
            this.pictures = pictures;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        @Override
        public boolean equals(Object o) {
            // Two entries are equal whenever their ids match, whatever their titles or pictures,
            // so lists and sets treat a refreshed copy as the same item; hashCode returns the id
            // to keep the equals and hashCode contract.
            return o instanceof DataBean && ((DataBean) o).id == id;
        }

        @Override
        public int hashCode() {
            return id;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field
         * names, so reordering or adding a field on one side only shifts every later value. lock
         * comes back from an int, nonzero meaning true.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            thumbnail = in.readString();
            // The class loader lets the nested PicturesBean be found; a null pictures written by
            // writeParcelable reads back as null.
            pictures = in.readParcelable(PicturesBean.class.getClassLoader());
            is_free = in.readInt();
            lock = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(thumbnail);
            dest.writeParcelable(pictures, flags);
            dest.writeInt(is_free);
            dest.writeInt(lock ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Parcel to rebuild DataBean instances, including inside arrays and lists.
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

        public static class PicturesBean implements Parcelable {
            private String layer1;
            private String layer2;
            private String layer3;

            public PicturesBean() {
            }

            public String getLayer1() {
                return layer1;
            }

            public String getLayer2() {
                return layer2;
            }

            public String getLayer3() {
                return layer3;
            }

            /**
             * Same order rule as DataBean: layer1, layer2, layer3 in both directions.
             */
            protected PicturesBean(Parcel in) {
                layer1 = in.readString();
                layer2 = in.readString();
                layer3 = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(layer1);
                dest.writeString(layer2);
                dest.writeString(layer3);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<PicturesBean> CREATOR = new Creator<PicturesBean>() {
                @Override
                public PicturesBean createFromParcel(Parcel in) {
                    return new PicturesBean(in);
                }

                @Override
                public PicturesBean[] newArray(int size) {
                    return new PicturesBean[size];
                }
            };
        }
    }
}
