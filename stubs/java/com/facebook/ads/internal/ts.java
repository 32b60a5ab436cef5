package com.facebook.ads.internal;

import android.content.Context;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: a signal collector; the stand-in collects nothing.
 */
public class ts {
    public ts(Context context) {
    }

    public void a() {
    }
}
