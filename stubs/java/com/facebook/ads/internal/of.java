package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: an ad's orientation.
 */
public enum of {
    UNSPECIFIED, PORTRAIT, LANDSCAPE
}
