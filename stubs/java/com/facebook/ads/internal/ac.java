package com.facebook.ads.internal;

import android.content.Context;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapterListener;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: listens for the shown ad's events
 * between a() and b(); the stand-in receives none.
 */
public class ac {
    public ac(Context context, String uniqueId, AdAdapter adapter, InterstitialAdapterListener listener) {
    }

    public void a() {
    }

    public void b() {
    }
}
