/*
 * Fetches a remote configuration once and merges its JSON fields into the current tc settings,
 * then replaces the held tc with a rebuilt one. a() builds a GET request from b.g() plus the app's
 * version name and passes the th response to mergeConfig. It then sets d, so later calls to a()
 * return early. mergeConfig keeps the current values when the body is null, the status is not HTTP
 * 200, or parsing fails. Even then it still rebuilds tc, and it reports the outcome through b.o()
 * when that is non-null. b() and c() expose the current tc and whether a fetch completed.
 */
package com.facebook.ads.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class td {
    /**
     * Log tag for every Log.e call in this class.
     */
    public static final String a = "td";

    public final Context c;
    /**
     * Not final: mergeConfig swaps in a newly built tc, so b() after a successful a() returns a
     * different object than the one passed to the constructor.
     */
    public tc b;
    /**
     * Becomes true only after a request and merge finish without throwing; a() checks it to avoid
     * fetching again, and c() reports it.
     */
    public final AtomicBoolean d;

    public td(final Context context,
              final tc config) {
        this.c = context;
        this.b = config;
        d = new AtomicBoolean();
    }

    public tc b() {
        return this.b;
    }

    @SuppressLint("CatchGeneralException")
    public void a() {
        // Nothing is fetched when b.n() is false or a previous fetch already completed.
        if (!b.n() || d.get()) {
            return;
        }

        try {
            // The host app's version name is appended to b.g() with no separator to form the
            // request address.
            final String versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            final th configRequest = new th(b.g() + versionName, "GET");

            final ti response = configRequest.a();
            mergeConfig(response);
            // Reached only when the request and merge threw nothing; any exception goes to the
            // catch below and leaves d false, so a later a() tries again.
            d.compareAndSet(false, true);
        } catch (final Exception e) {
            Log.e(a, "BaseBotDetection::WhiteOpsConfigReader PackageManager.NameNotFoundException", e);
        }
    }

    public boolean c() {
        return d.get();
    }

    private void mergeConfig(final ti response) {
        final tf configReporter = b.o();
        // Each setting starts from the current config, so any field the response lacks, or every
        // field when the response is unusable, keeps its present value.
        int bgInterval = b.h();
        int fgInterval = b.i();
        boolean noStart = b.j();
        // Sampling entries and excluded signals are added into the map and set returned by b.k()
        // and b.m() rather than into new collections.
        Map<String, Integer> samplingMap = b.k();
        JSONArray dynamicSignals = b.l();
        Set<String> excludedSignals = b.m();

        final String sigPayloadStr = response.b();

        if (sigPayloadStr != null) {
            JSONObject sigPayload;

            try {
                // A body returned with any status other than 200 is ignored, leaving every default
                // in place.
                if (response.a() == HttpURLConnection.HTTP_OK) {
                    sigPayload = new JSONObject(sigPayloadStr);

                    // A missing key yields -1, and the max below then restores the current b.h(),
                    // so the payload can only raise the interval: current 30 with payload 10 stays
                    // 30, payload 60 gives 60.
                    bgInterval = sigPayload.has("bg_interval") ? sigPayload.getInt("bg_interval") : -1;
                    bgInterval = Math.max(bgInterval, b.h());

                    fgInterval = sigPayload.has("fg_interval") ? sigPayload.getInt("fg_interval") : -1;
                    fgInterval = Math.max(fgInterval, b.i());

                    // Once nostart is on in the current config it stays on; the payload can only
                    // switch it on, with any non-zero integer.
                    noStart = b.j() || (sigPayload.has("nostart") && sigPayload.getInt("nostart") != 0);

                    if (sigPayload.has("sampling")) {
                        // The sampling value is read with getString and parsed again as an object;
                        // each entry's value goes through Integer.parseInt, whose
                        // NumberFormatException is not a JSONException and so escapes to the catch
                        // in a(), leaving b and d unchanged.
                        final JSONObject sampling = new JSONObject(sigPayload.getString("sampling"));
                        final Iterator<String> iterator  = sampling.keys();

                        while (iterator.hasNext()) {
                            final String key = iterator.next();
                            samplingMap.put(key, Integer.parseInt(sampling.optString(key)));
                        }
                    }

                    // Unlike the excluded set, dynamic signals are replaced outright, and an
                    // absent key replaces them with an empty array.
                    dynamicSignals = sigPayload.has("dynamic_signals") ? sigPayload.getJSONArray("dynamic_signals") : new JSONArray();
                    final JSONArray excludedSignalPayloads = sigPayload.has("excluded_signals") ? sigPayload.getJSONArray("excluded_signals") : new JSONArray();
                    for (int i = 0; i < excludedSignalPayloads.length(); i++) {
                        excludedSignals.add(excludedSignalPayloads.getString(i));
                    }

                }
            } catch (JSONException e) {
                // Fields assigned before the failing read keep their new values; for example, a
                // malformed fg_interval leaves the merged bgInterval but every later field at its
                // default.
                Log.e(a, "Json Parsing Error ", e);
            }
        }

        // Every builder value is copied from the current b except the six merged ones, and the
        // builder's a() produces the replacement tc; this runs even when the response was
        // unusable.
        b = new tc.a()
                .b(b.g())
                .c(bgInterval)
                .d(fgInterval)
                .a(b.a())
                .b(b.c())
                .a(b.b())
                .b(b.e())
                .c(noStart)
                .a(b.d())
                .d(b.n())
                .a(b.f())
                .a(b.o())
                .a(excludedSignals)
                .a(samplingMap)
                .a(dynamicSignals)
                .e(b.p())
                .f(b.q())
                .g(b.r())
                .h(b.s())
                .i(b.t())
                .j(b.u())
                .k(b.v())
                .l(b.w())
                .m(b.x())
                .n(b.y())
                .o(b.z())
                .p(b.A())
                .q(b.B())
                .a();

        // configReporter was read from the old b before the rebuild; it receives ua.a(), the raw
        // body (which may be null), the merged settings as JSON and response.c().
        if (configReporter != null) {
            final String configJson = buildConfigJson(bgInterval, fgInterval, noStart, samplingMap, dynamicSignals, excludedSignals);
            configReporter.a(ua.a(), sigPayloadStr, configJson, response.c());
        }

    }

    /**
     * Serializes the merged settings, writing nostart as 1 or 0; dynamic and excluded signals are
     * stored as their toString text, so they appear as strings rather than arrays.
     */
    private String buildConfigJson(final int bgInterval,
                                   final int fgInterval,
                                   final boolean noStart,
                                   final Map<String, Integer> samplingMap,
                                   final JSONArray dynamicSignals,
                                   final Set<String> excludedSignals) {
        final JSONObject configJson = new JSONObject();
        try {
            configJson.put("nostart", noStart ? 1 : 0);
            configJson.put("fg_interval", fgInterval);
            configJson.put("bg_interval", bgInterval);

            configJson.put("sampling", samplingMap);
            configJson.put("dynamic_signals", dynamicSignals != null ? dynamicSignals.toString() : new JSONArray());
            configJson.put("excluded_signals", excludedSignals != null ? excludedSignals.toString() : new HashSet<String>());
        } catch (JSONException e) {
            // On failure the object built so far is still returned.
            Log.e(a, "JSONException", e);
        }

        return configJson.toString();
    }
}
