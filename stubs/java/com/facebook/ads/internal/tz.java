package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: the signal endpoint's key and path.
 */
public class tz {
    private final String key;
    private final String path;

    public tz(String key, String path) {
        this.key = key;
        this.path = path;
    }

    public String a() { return key; }
    public String b() { return path; }
}
