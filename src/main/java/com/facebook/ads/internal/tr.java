/*
 * Gathers device and app signals and packs them into an encrypted JSON envelope. a(sessionId,
 * clientToken, payloadType) runs each collector whose tc flag is on, then takes the shared result
 * objects tm.a and tm.b and strips excluded keys. It builds the payload with a() and hands it to
 * e.f() when that is non-null. a() nests the values and errors under sdk.android.data and encrypts
 * that text with a ub keyed by f.a(). It stores the result under "wo" together with f.b() and the
 * same key.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class tr {
    public static final String d = "tr";

    public final Context g;
    public final tc e;
    public final tz f;
    public JSONObject b;
    public JSONObject c;
    /**
     * Read from config once in the constructor.
     */
    public Set<String> excludedSignals;

    public tr(Context context,
              final tc config,
              final tz endpointSettings) {
        this.g = context;
        this.e = config;
        this.excludedSignals = config.m();
        this.f = endpointSettings;
        this.b = new JSONObject();
        this.c = new JSONObject();
    }

    public void a(final String sessionId,
                  final String clientToken,
                  final String payloadType) {
        // Master switch: with e.p() false no collector runs and nothing is reported.
        if (!e.p()) {
            return;
        }
        if (e.q()) {
            new tn(g).h();
        }
        if (e.r()) {
            new tj(g).a();
        }
        if (e.s()) {
            new tu(g).a();
        }
        if (e.t()) {
            new tv(g, e.B()).a();
        }
        if (e.u()) {
            new tt(g).a();
        }
        if (e.v()) {
            new tk(g).a();
        }
        if (e.w()) {
            new tq(g).a();
        }
        if (e.x()) {
            new tw(g).a();
        }
        if (e.y()) {
            new tp(g).a();
        }
        if (e.z()) {
            new tl(g).a();
        }
        if (e.A()) {
            new ts(g).a();
        }
        if (e.C()) {
            new to(g).a();
        }

        // b and c become references to the static tm.a and tm.b rather than copies, so the
        // removals below change those shared objects as well.
        b = tm.a;
        c = tm.b;

        // A null or empty set leaves every collected key in place.
        if (excludedSignals != null && !excludedSignals.isEmpty()) {
            for (final String excludedSignal : excludedSignals) {
                if (b.has(excludedSignal)) {
                    b.remove(excludedSignal);
                }
                if (c.has(excludedSignal)) {
                    c.remove(excludedSignal);
                }
            }
        }

        final String payload = a();

        // The payload is passed on only when a receiver exists; the trailing "{}" is sent as a
        // fixed empty object.
        if (e.f() != null) {
            e.f().a(sessionId, clientToken, payloadType, ua.a(), ua.a.NATIVE.toString(), payload, "{}");
        }
    }

    /**
     * Builds the envelope from the current b and c, so it reflects collectors only after
     * a(sessionId, ...) has assigned them; before that both are empty objects.
     */
    public String a() {
        final JSONObject signalPayload = new JSONObject();
        try {
            final JSONObject woObj = new JSONObject();
            // The same f.a() value keys the encryptor and is also written as decryption_key beside
            // the encrypted data.
            final ub encryptor = new ub(f.a());

            woObj.put("endpoint_path", f.b());
            woObj.put("decryption_key", f.a());

            final JSONObject wrappedData = new JSONObject();
            wrappedData.put("values", b);
            // Deltas are always an empty map.
            wrappedData.put("deltas", new HashMap());
            wrappedData.put("errors", c);

            final JSONObject androidObj = new JSONObject();
            androidObj.put("ci", "YOUR_CI");
            androidObj.put("data", wrappedData);

            final JSONObject sdkObj = new JSONObject();
            sdkObj.put("android", androidObj);

            final JSONObject innerObj = new JSONObject();
            innerObj.put("sdk", sdkObj);

            // JSONObject escapes forward slashes as "\/"; the replace undoes that before
            // encryption, so "a\/b" is encrypted as "a/b".
            final String encryptedData = encryptor.a(innerObj.toString().replace("\\/", "/"));
            woObj.put("data", encryptedData);

            signalPayload.put("wo", woObj);
        } catch (JSONException e) {
            // On failure the returned string holds whatever was added before the error, possibly
            // just "{}".
            Log.e(d, "Error building Native Signal JSON", e);
        }

        return signalPayload.toString();
    }
}
