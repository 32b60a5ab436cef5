package com.facebook.ads.internal;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.CacheFlag;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: an interstitial ad of one view type,
 * made from the ad's data. Its load and destroy report to its be.a listener.
 */
public abstract class be {

    public interface a {
        // Called before the ad reports that it loaded, to start listening for its events.
        void a();

        // Called when the ad is destroyed, to stop listening.
        void b();

        void a(com.facebook.ads.AdError error);

        void a(boolean useCache);
    }

    private final JSONObject data;
    private final a listener;
    private final String clientToken;
    private final iq.a viewType;

    protected be(JSONObject data, a listener, String clientToken, iq.a viewType) {
        this.data = data;
        this.listener = listener;
        this.clientToken = clientToken;
        this.viewType = viewType;
    }

    public static JSONObject a(Context context, Map<String, Object> payload, String placementId, JSONObject data) {
        return data;
    }

    public void a(Context context, EnumSet<CacheFlag> cacheFlags) {
        listener.a();
        listener.a(!cacheFlags.isEmpty() && !cacheFlags.contains(CacheFlag.NONE));
    }

    public String a() {
        return clientToken;
    }

    public iq.a b() {
        return viewType;
    }

    public of c() {
        return of.valueOf(data.optString("orientation", "unspecified").toUpperCase(Locale.ROOT));
    }

    public void a(Intent intent) {
        intent.putExtra("adData", data.toString());
    }

    public void d() {
        listener.b();
    }
}
