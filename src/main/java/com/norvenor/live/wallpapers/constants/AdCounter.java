package com.norvenor.live.wallpapers.constants;

/**
 * Simple global counter.
 */
public final class AdCounter {
    /**
     * One value for the whole process. It starts at 0 in each new process and is not stored here.
     */
    public static int value;
}
