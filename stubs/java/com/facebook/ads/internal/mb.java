package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: SDK error codes.
 */
public final class mb {
    public static final int ao = 2004;
}
