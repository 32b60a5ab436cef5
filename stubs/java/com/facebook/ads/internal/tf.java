package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: receives the fetched and the merged
 * signal config. The library's caller hands it in.
 */
public interface tf {
    void a(String time, String fetchedConfig, String mergedConfig, long requestMillis);
}
