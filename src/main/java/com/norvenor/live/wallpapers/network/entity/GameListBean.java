/*
 * Holds one game with its id, name, thumbnail and link. It is parcelable, so it can travel alone
 * or nested in GameBean.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameListBean implements Parcelable {
    private int id;
    private String name;
    private String thumbnail;
    private String link;

    public GameListBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof lets a subclass instance equal a plain one with the same id, and a null
        // argument is simply unequal.
        return o instanceof GameListBean && ((GameListBean) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, which compares only id.
        return id;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, thumbnail, link.
     */
    protected GameListBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        thumbnail = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameListBean> CREATOR = new Creator<GameListBean>() {
        @Override
        public GameListBean createFromParcel(Parcel in) {
            return new GameListBean(in);
        }

        @Override
        public GameListBean[] newArray(int size) {
            return new GameListBean[size];
        }
    };
}
