package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.protocol.AdPlacementType;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: an ad network adapter.
 */
public interface AdAdapter {
    AdPlacementType getPlacementType();

    void onDestroy();

    String getClientToken();
}
