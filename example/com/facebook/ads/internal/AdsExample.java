/*
 * Runs the bundled ad classes once under Robolectric and prints what each step returns, so the run
 * is read from its output rather than checked by assertions. A tc from the builder goes to td;
 * after reader.a() the object from reader.b() is printed and also handed to tr with a tz, and the
 * static tm.a and tm.b are printed after that. Last, a u is loaded from an inline data object and
 * shown, and the intent that the show started is taken from the shadow application.
 */
package com.facebook.ads.internal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapterListener;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example of the bundled Audience Network SDK parts, run on the phone's stand-in by
 * `bash stubs/start --ads-example`: td reads the stub server's signal config, tr with tt reports
 * the signals, and u loads and shows an interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

    @Test
    public void run() throws JSONException {
        Application app = RuntimeEnvironment.getApplication();
        // The two lambdas only print what they are given, so the output shows the fetched and
        // merged text and each payload with its session and ad type.
        tc local = new tc.a()
                .b("http://127.0.0.1:8765/config?version=")
                .c(60)
                .d(true)
                .a(new HashSet<>(Collections.singleton("app_size")))
                .a((time, fetched, merged, millis) -> System.out.println("config fetched: " + fetched + "\nconfig merged: " + merged))
                .a((session, token, type, time, adType, payload, extras) -> System.out.println("signals of " + session + " (" + adType + "): " + payload))
                .e(true)
                .j(true)
                .a();
        td reader = new td(app, local);
        reader.a();
        System.out.println("fetched: " + reader.c() + ", bg_interval " + reader.b().h() + ", excluded " + reader.b().m());
        new tr(app, reader.b(), new tz("example-key", "/signals")).a("session-1", "client-token", "interstitial");
        // tm.a and tm.b are static, so these figures include everything put there earlier in the
        // same process.
        System.out.println("values kept: " + tm.a.length() + ", errors: " + tm.b.names());

        u adapter = new u();
        // ct comes back as the client token that the loaded callback prints, and orientation
        // decides the orientation extra of the started intent, as uTest traces.
        Map<String, Object> payload = Collections.singletonMap("data",
                new JSONObject().put("ct", "token-1").put("video_url", "http://127.0.0.1:8765/v.mp4").put("orientation", "landscape"));
        adapter.a(app, new InterstitialAdapterListener() {
            @Override
            public void onInterstitialAdLoaded(AdAdapter ad) {
                System.out.println("loaded: " + ad.getPlacementType() + ", client token " + ad.getClientToken());
            }

            @Override
            public void onInterstitialError(AdAdapter ad, AdError error) {
                System.out.println("error: " + error.getErrorMessage());
            }
        }, payload, EnumSet.of(CacheFlag.VIDEO), "placement-1");
        System.out.println("shown: " + adapter.c());
        // getNextStartedActivity pops the intent that c() started, or gives null if nothing was
        // started.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("started " + started.getComponent().getClassName() + " with " + started.getExtras());
        adapter.onDestroy();
    }
}
