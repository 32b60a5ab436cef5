package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: the interstitial view types.
 */
public final class iq {
    public enum a {
        INTERSTITIAL_NATIVE_IMAGE, INTERSTITIAL_NATIVE_VIDEO, INTERSTITIAL_NATIVE_CAROUSEL, INTERSTITIAL_NATIVE_PLAYABLE
    }
}
