/*
 * Lazily created singleton holding the server base address in baseUrl; backupUrl is initialized
 * from baseUrl, so both hold the same value.
 */
package com.norvenor.live.wallpapers.utils;

public final class ServerConfig {

    public static ServerConfig instance = null;
    public final String baseUrl = "https://api.server.example/";
    public final String backupUrl = baseUrl;

    public static ServerConfig getInstance() {
        if (instance == null) {
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }
}
