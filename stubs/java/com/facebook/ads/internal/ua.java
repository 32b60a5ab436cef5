package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: the time of a report and the ad types.
 */
public final class ua {
    public enum a { NATIVE }

    public static String a() {
        return String.valueOf(System.currentTimeMillis());
    }
}
