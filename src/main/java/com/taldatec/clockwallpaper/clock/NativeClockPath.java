/*
 * Carries six path strings for the clock's layers from one Android component to another through a
 * Parcel. Nothing checks the fields, so any of them may be null, and the no-argument constructor
 * leaves all six null. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because a Parcel stores its values without names.
 */
package com.taldatec.clockwallpaper.clock;

import android.os.Parcel;
import android.os.Parcelable;

public class NativeClockPath implements Parcelable {
    private String bgPath;
    private String previewPath;
    private String clockdialPath;
    private String hourPath;
    private String minPath;
    private String secPath;

    public NativeClockPath() {
    }

    public String getBgPath() {
        return bgPath;
    }

    public String getClockdialPath() {
        return clockdialPath;
    }

    public String getHourPath() {
        return hourPath;
    }

    public String getMinPath() {
        return minPath;
    }

    public String getSecPath() {
        return secPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setClockdialPath(String clockdialPath) {
        this.clockdialPath = clockdialPath;
    }

    public void setHourPath(String hourPath) {
        this.hourPath = hourPath;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }

    public void setSecPath(String secPath) {
        this.secPath = secPath;
    }

    /**
     * Called through CREATOR. Each readString takes the next value in the order writeToParcel
     * wrote it, so moving one line here shifts every later path into the wrong field.
     */
    protected NativeClockPath(Parcel in) {
        bgPath = in.readString();
        previewPath = in.readString();
        clockdialPath = in.readString();
        hourPath = in.readString();
        minPath = in.readString();
        secPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bgPath);
        dest.writeString(previewPath);
        dest.writeString(clockdialPath);
        dest.writeString(hourPath);
        dest.writeString(minPath);
        dest.writeString(secPath);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name when it unparcels an object. Without it, reading
     * a NativeClockPath from a Parcel fails.
     */
    public static final Creator<NativeClockPath> CREATOR = new Creator<NativeClockPath>() {
        @Override
        public NativeClockPath createFromParcel(Parcel in) {
            return new NativeClockPath(in);
        }

        @Override
        public NativeClockPath[] newArray(int size) {
            return new NativeClockPath[size];
        }
    };
}
