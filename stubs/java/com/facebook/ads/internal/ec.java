package com.facebook.ads.internal;

import com.facebook.ads.AudienceNetworkActivity;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: the activity that shows ads.
 */
public final class ec {
    public static Class<?> g() {
        return AudienceNetworkActivity.class;
    }
}
