package com.norvenor.live.wallpapers.network.entity;

/** The answer of the local push config request; nothing reads it yet. */
public class LocalPushConfig {
}
