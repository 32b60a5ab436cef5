package com.facebook.ads.internal;

import org.json.JSONObject;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: the native carousel interstitial.
 */
public class bf extends be {
    public bf(JSONObject data, be.a listener, String clientToken) {
        super(data, listener, clientToken, iq.a.INTERSTITIAL_NATIVE_CAROUSEL);
    }
}
