/*
 * Holds one game category: cate_name, w_type, cate_id, cate_image and its GameListBean items. It
 * can be passed as a Parcelable with the items nested inside it. Both parcel methods handle the
 * fields in the same order, which any new field must also follow.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class GameBean implements Parcelable {
    private String cate_name;
    private String w_type;
    private int cate_id;
    private String cate_image;
    private List<GameListBean> items;

    public GameBean() {
    }

    public GameBean(String cate_name, String w_type, int cate_id, String cate_image, List<GameListBean> items) {
        this.cate_name = cate_name;
        this.w_type = w_type;
        this.cate_id = cate_id;
        this.cate_image = cate_image;
        this.items = items;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCate_id() {
        return cate_id;
    }

    public List<GameListBean> getItems() {
        return items;
    }

    protected GameBean(Parcel in) {
        cate_name = in.readString();
        w_type = in.readString();
        cate_id = in.readInt();
        cate_image = in.readString();
        // createTypedArrayList rebuilds each item with GameListBean.CREATOR. It returns null when
        // a null list was written, because writeTypedList marks that case.
        items = in.createTypedArrayList(GameListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cate_name);
        dest.writeString(w_type);
        dest.writeInt(cate_id);
        dest.writeString(cate_image);
        // The items are written with their own writeToParcel, so GameListBean's field order
        // becomes part of this parcel's layout too.
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel in) {
            return new GameBean(in);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };
}
