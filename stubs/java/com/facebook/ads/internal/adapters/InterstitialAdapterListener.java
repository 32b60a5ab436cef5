package com.facebook.ads.internal.adapters;

import com.facebook.ads.AdError;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: hears an interstitial adapter's load
 * and errors.
 */
public interface InterstitialAdapterListener {
    void onInterstitialAdLoaded(AdAdapter adapter);

    void onInterstitialError(AdAdapter adapter, AdError error);
}
