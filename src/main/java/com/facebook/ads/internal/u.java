/*
 * Adapts an interstitial ad for display. a(context, listener, payload, flags, placementId) picks a
 * be subclass from keys in the payload's data and starts it loading. be reports back through
 * a(boolean) on success or a(AdError) on failure, which mark the ad ready or notify the listener.
 * c() then launches the full-screen activity with orientation and ad extras, and it needs a
 * successful load first. a() creates an ac bound to this adapter and its listener, and b()
 * forwards to it.
 */
package com.facebook.ads.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapterListener;
import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class u implements AdAdapter, be.a {
    /**
     * Random per-instance id given to ac and to the launched activity as "uniqueId", tying both to
     * this adapter.
     */
    public final String f = UUID.randomUUID().toString();
    /**
     * Becomes true only in the load-success callback; c() refuses to show until then.
     */
    public boolean i;
    public Context context;
    public InterstitialAdapterListener b;
    public ac h;
    public be g;
    public boolean j;
    public long d;
    public String c;
    public String e;

    @Override
    public final AdPlacementType getPlacementType() {
        return AdPlacementType.INTERSTITIAL;
    }

    @Override
    public void onDestroy() {
        // Requires the load method to have run, since g is assigned only there.
        g.d();
    }

    @Override
    public void b() {
        // a() creates h, so b() does nothing unless a() ran first.
        if (h != null) {
            h.b();
        }
    }

    @Override
    public void a() {
        h = new ac(
            context,
            f,
            this,
            b);
        h.a();
    }

    public boolean c() {
        // Showing before load reports SHOW_CALLED_BEFORE_LOAD_ERROR to the listener, if there is
        // one, and starts nothing.
        if (!i) {
            if (b != null) {
                b.onInterstitialError(this, AdError.SHOW_CALLED_BEFORE_LOAD_ERROR);
            }
            return false;
        }
        Intent intent = new Intent(context, ec.g());
        // The current rotation picks the normal or reverse variant, so the activity keeps the
        // screen's present physical orientation.
        final int rotation =
            ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getRotation();
        final of orientation = g.c();
        int requestedOrientation;
        // Unspecified leaves the activity free to rotate.
        if (orientation == of.UNSPECIFIED) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } else if (orientation == of.LANDSCAPE) {
            // LANDSCAPE with ROTATION_270 gives REVERSE_LANDSCAPE; with ROTATION_90 it gives plain
            // LANDSCAPE.
            requestedOrientation =
                rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            // Any orientation other than UNSPECIFIED or LANDSCAPE is treated as portrait; only
            // ROTATION_180 gives reverse portrait.
            requestedOrientation =
                rotation == Surface.ROTATION_180
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        intent.putExtra("predefinedOrientationKey", requestedOrientation);

        intent.putExtra("uniqueId", this.f);
        intent.putExtra("placementId", c);
        intent.putExtra("requestTime", d);
        intent.putExtra("viewType", d());
        intent.putExtra("useCache", j);
        intent.putExtra("mediationData", e);

        // g adds its own extras after the common ones, so a key it sets replaces one written
        // above.
        g.a(intent);

        // Required when context is not an Activity, since starting an activity from another context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // The failure is recorded through ma.b and logged, and false is returned; the listener
            // is not notified.
            ma.b(
                context,
                "an_activity",
                mb.ao,
                new mc(e));
            Log.e(
                "FBAudienceNetwork",
                "Can't start AudienceNetworkActivity. Make sure that it's in your AndroidManifest.xml file.",
                e);
            return false;
        }
    }

    /**
     * The view type comes from the be chosen at load time and is sent to the activity as
     * "viewType".
     */
    public iq.a d() {
        return g.b();
    }

    @Override
    public void a(AdError error) {
        if (b != null) {
            b.onInterstitialError(this, error);
        }
    }

    @Override
    public void a(final boolean useCache) {
        // The ready flag is set before the listener runs, so a c() call from inside
        // onInterstitialAdLoaded passes its check.
        i = true;
        this.j = useCache;
        b.onInterstitialAdLoaded(this);
    }

    @Override
    public String getClientToken() {
        return g.a();
    }

    public void a(
            Context context,
            InterstitialAdapterListener adapterListener,
            Map<String, Object> payload,
            EnumSet<CacheFlag> cacheFlags,
            String placementId) {
        this.context = context;
        b = adapterListener;
        c = placementId;
        // The payload must hold a JSONObject under "data"; the cast and the calls that follow
        // depend on it.
        final JSONObject data = (JSONObject) payload.get("data");
        final String screenshotUrl = data.optString("ct");

        iq.a viewType = iq.a.INTERSTITIAL_NATIVE_IMAGE;

        // Checks run in priority order, carousel, then playable, then video, so data holding both
        // carousel and video_url is shown as a carousel; with none of these keys the ad is a
        // native image.
        if (data.has("carousel")) {
            viewType = iq.a.INTERSTITIAL_NATIVE_CAROUSEL;
        } else if (data.has("playable_data")) {
            viewType = iq.a.INTERSTITIAL_NATIVE_PLAYABLE;
        } else if (data.has("video_url")) {
            viewType = iq.a.INTERSTITIAL_NATIVE_VIDEO;
        }

        switch (viewType) {
            case INTERSTITIAL_NATIVE_VIDEO:
                g = new bh(
                        be.a(context, payload, placementId, data),
                        this,
                        screenshotUrl);
                break;
            case INTERSTITIAL_NATIVE_CAROUSEL:
                g = new bf(
                        be.a(context, payload, placementId, data),
                        this,
                        screenshotUrl);
                break;
            case INTERSTITIAL_NATIVE_PLAYABLE:
                g = new bi(
                        be.a(context, payload, placementId, data),
                        this,
                        screenshotUrl);
                break;
            default:
                g = new bg(
                    be.a(context, payload, placementId, data),
                    this,
                    screenshotUrl);
                break;
        }

        // Loading starts here, and its result comes back later through a(boolean) or a(AdError).
        g.a(context, cacheFlags);
    }
}
