/*
 * Keeps one app id per share platform in a static map keyed by platform type; calling setPlatform
 * again for the same type replaces the earlier entry.
 */
package com.share;

import java.util.EnumMap;
import java.util.Map;

/**
 * Each platform's app registration (its app id), handed to the platform's handler.
 */
public class PlatformConfig {

    private static final Map<PlatformType, Platform> configs = new EnumMap<>(PlatformType.class);

    public static void setPlatform(PlatformType type, String appId) {
        configs.put(type, new Platform(type, appId));
    }

    public static Platform getPlatform(PlatformType type) {
        Platform platform = configs.get(type);
        // An unregistered platform gets a fresh entry with an empty app id, never null.
        return platform != null ? platform : new Platform(type, "");
    }

    public static class Platform {
        public final PlatformType type;
        public final String appId;

        Platform(PlatformType type, String appId) {
            this.type = type;
            this.appId = appId;
        }
    }
}
