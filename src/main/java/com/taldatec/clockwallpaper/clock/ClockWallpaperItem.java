/*
 * Describes one clock wallpaper: image paths, display flags, the clock_dial_ and clock_size
 * numbers, a lock flag and a NativeClockPath. It moves between components as a Parcelable and is
 * stored as Gson JSON by ClockWallpaperController, so both the parcel order and the field names
 * act as a stored format.
 */
package com.taldatec.clockwallpaper.clock;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockWallpaperItem implements Parcelable {
    private int id;
    private String preview;
    private String bg;
    private String clockDial;
    private String hourImg;
    private String minImg;
    private String secImg;
    private boolean hasNumTime;
    private boolean withAMPM;
    private int clock_dial_top;
    private int clock_dial_bottom;
    private int clock_dial_left;
    private int clock_dial_right;
    private int clock_size;
    private boolean hasLock;
    /**
     * Set after construction through its setter and serialized with the rest, so it reaches the
     * wallpaper service inside the stored JSON.
     */
    private NativeClockPath nativeClockPath;

    public ClockWallpaperItem() {
    }

    public int getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public String getBg() {
        return bg;
    }

    public String getClockDial() {
        return clockDial;
    }

    public String getHourImg() {
        return hourImg;
    }

    public String getMinImg() {
        return minImg;
    }

    public String getSecImg() {
        return secImg;
    }

    public boolean isHasNumTime() {
        return hasNumTime;
    }

    public boolean isWithAMPM() {
        return withAMPM;
    }

    public int getClock_dial_top() {
        return clock_dial_top;
    }

    public int getClock_dial_bottom() {
        return clock_dial_bottom;
    }

    public int getClock_dial_left() {
        return clock_dial_left;
    }

    public int getClock_dial_right() {
        return clock_dial_right;
    }

    public int getClock_size() {
        return clock_size;
    }

    public boolean isHasLock() {
        return hasLock;
    }

    public NativeClockPath getNativeClockPath() {
        return nativeClockPath;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }

    public void setNativeClockPath(NativeClockPath nativeClockPath) {
        this.nativeClockPath = nativeClockPath;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by id alone, so two items with the same id but different images compare equal;
        // hashCode returns the id to match.
        return o instanceof ClockWallpaperItem && ((ClockWallpaperItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Sixteen values read in the order writeToParcel writes them; changing either side alone
     * misreads every later field. Booleans travel as ints, nonzero meaning true.
     */
    protected ClockWallpaperItem(Parcel in) {
        id = in.readInt();
        preview = in.readString();
        bg = in.readString();
        clockDial = in.readString();
        hourImg = in.readString();
        minImg = in.readString();
        secImg = in.readString();
        hasNumTime = in.readInt() != 0;
        withAMPM = in.readInt() != 0;
        clock_dial_top = in.readInt();
        clock_dial_bottom = in.readInt();
        clock_dial_left = in.readInt();
        clock_dial_right = in.readInt();
        clock_size = in.readInt();
        hasLock = in.readInt() != 0;
        // The class loader lets NativeClockPath be found; a null written by writeParcelable reads
        // back as null.
        nativeClockPath = in.readParcelable(NativeClockPath.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor: same order, booleans as 1 or 0, nativeClockPath last.
        dest.writeInt(id);
        dest.writeString(preview);
        dest.writeString(bg);
        dest.writeString(clockDial);
        dest.writeString(hourImg);
        dest.writeString(minImg);
        dest.writeString(secImg);
        dest.writeInt(hasNumTime ? 1 : 0);
        dest.writeInt(withAMPM ? 1 : 0);
        dest.writeInt(clock_dial_top);
        dest.writeInt(clock_dial_bottom);
        dest.writeInt(clock_dial_left);
        dest.writeInt(clock_dial_right);
        dest.writeInt(clock_size);
        dest.writeInt(hasLock ? 1 : 0);
        dest.writeParcelable(nativeClockPath, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild items and arrays of them.
     */
    public static final Creator<ClockWallpaperItem> CREATOR = new Creator<ClockWallpaperItem>() {
        @Override
        public ClockWallpaperItem createFromParcel(Parcel in) {
            return new ClockWallpaperItem(in);
        }

        @Override
        public ClockWallpaperItem[] newArray(int size) {
            return new ClockWallpaperItem[size];
        }
    };
}
