package com.facebook.ads.internal;

import org.json.JSONObject;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: the native image interstitial.
 */
public class bg extends be {
    public bg(JSONObject data, be.a listener, String clientToken) {
        super(data, listener, clientToken, iq.a.INTERSTITIAL_NATIVE_IMAGE);
    }
}
