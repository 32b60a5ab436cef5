package com.facebook.ads.internal.protocol;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: where an ad is placed.
 */
public enum AdPlacementType {
    INTERSTITIAL
}
