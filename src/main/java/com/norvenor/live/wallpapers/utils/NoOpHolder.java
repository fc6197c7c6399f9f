/*
 * Exposes one shared instance through INSTANCE and declares no other members.
 */
package com.norvenor.live.wallpapers.utils;

public final class NoOpHolder {
    public static final NoOpHolder INSTANCE = new NoOpHolder();
}
