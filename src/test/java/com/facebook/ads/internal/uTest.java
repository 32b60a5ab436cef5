/*
 * Loads u from a data object holding ct "token", an orientation and optional keys, and records
 * what the listener hears in heard. The tests read d() for the view type chosen from those keys
 * and call c() before any load. They take the intent that c() starts to check its orientation and
 * other extras, and remove the ad activity from the package manager to make c() fail.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.WindowManager;

import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapterListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** u's load, show and client token. */
@RunWith(RobolectricTestRunner.class)
public class uTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each load callback adds "loaded" and each error adds its AdError, in the order they arrive.
     */
    final List<Object> heard = new ArrayList<>();
    final InterstitialAdapterListener listener = new InterstitialAdapterListener() {
        @Override
        public void onInterstitialAdLoaded(AdAdapter adapter) {
            heard.add("loaded");
        }

        @Override
        public void onInterstitialError(AdAdapter adapter, AdError error) {
            heard.add(error);
        }
    };

    /**
     * Extra keys are set to "x", since the view type tests only need them to be present.
     */
    u load(String orientation, String... keys) throws Exception {
        JSONObject data = new JSONObject().put("ct", "token").put("orientation", orientation);
        for (String key : keys) {
            data.put(key, "x");
        }
        u ad = new u();
        // placement and the VIDEO flag come back in the started intent as placementId and useCache
        // true.
        ad.a(app, listener, Collections.singletonMap("data", data), EnumSet.of(CacheFlag.VIDEO), "placement");
        return ad;
    }

    @Test
    public void theViewTypeTakesCarouselThenPlayableThenVideoThenImage() throws Exception {
        // carousel wins over playable_data and video_url, playable_data wins over video_url, and
        // with none of them the type is image.
        assertEquals(iq.a.INTERSTITIAL_NATIVE_CAROUSEL, load("portrait", "video_url", "playable_data", "carousel").d());
        assertEquals(iq.a.INTERSTITIAL_NATIVE_PLAYABLE, load("portrait", "video_url", "playable_data").d());
        assertEquals(iq.a.INTERSTITIAL_NATIVE_VIDEO, load("portrait", "video_url").d());
        assertEquals(iq.a.INTERSTITIAL_NATIVE_IMAGE, load("portrait").d());
    }

    @Test
    public void showBeforeLoadReportsTheErrorAndReturnsFalse() {
        u ad = new u();
        // Setting b by hand gives c() a listener to report to, with no load before it.
        ad.b = listener;
        assertFalse(ad.c());
        assertEquals(Collections.singletonList(AdError.SHOW_CALLED_BEFORE_LOAD_ERROR), heard);
    }

    int shownOrientation(String orientation, int rotation) throws Exception {
        // The rotation is set before load and c(), so the started intent reflects it.
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
        assertTrue(load(orientation).c());
        // A default of -2 tells an absent extra apart from the -1 that the unspecified case
        // expects.
        return shadowOf(app).getNextStartedActivity().getIntExtra("predefinedOrientationKey", -2);
    }

    @Test
    public void showStartsTheAdActivityOrientedByTheDataAndTheRotation() throws Exception {
        // Landscape at 270 gives reverse landscape and at 90 gives landscape; portrait at 270
        // gives portrait and at 180 gives reverse portrait; any other value gives -1,
        // SCREEN_ORIENTATION_UNSPECIFIED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, shownOrientation("landscape", Surface.ROTATION_270));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, shownOrientation("landscape", Surface.ROTATION_90));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, shownOrientation("portrait", Surface.ROTATION_270));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, shownOrientation("portrait", Surface.ROTATION_180));
        assertEquals(-1, shownOrientation("unspecified", Surface.ROTATION_180));

        u ad = load("portrait");
        assertEquals("token", ad.getClientToken());
        assertTrue(ad.c());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AudienceNetworkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("placement", intent.getStringExtra("placementId"));
        assertTrue(intent.getBooleanExtra("useCache", false));
        assertEquals(iq.a.INTERSTITIAL_NATIVE_IMAGE, intent.getSerializableExtra("viewType"));
        // heard gathers events from every load in this test, so this shows that at least one load
        // reported success.
        assertTrue(heard.contains("loaded"));
    }

    @Test
    public void showWithoutTheAdActivityInTheManifestReturnsFalse() throws Exception {
        // With activity checking on, starting an activity that the package manager lacks throws,
        // so once the ad activity is removed c() returns false.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, AudienceNetworkActivity.class));
        assertFalse(load("portrait").c());
    }
}
