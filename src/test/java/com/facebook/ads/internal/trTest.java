/*
 * Runs tr once per test on the Robolectric application, with app_size and nfc excluded and the
 * callback's arguments saved in reported. Without e() no callback comes and tm.a stays empty. With
 * it, the test decrypts the payload's data and looks inside the android values.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** tr's gate, its exclusions and the payload it reports. */
@RunWith(RobolectricTestRunner.class)
public class trTest {

    /**
     * Holds session, token, type, ad type, payload and extras, in that order; null until the
     * callback runs.
     */
    String[] reported;

    void run(tc.a config) {
        // tm.a and tm.b are static, so they are emptied first to keep values from earlier tests
        // out.
        new ttTest().forgetSignals();
        config.a(new HashSet<>(Arrays.asList("app_size", "nfc")))
                .a((session, token, type, time, adType, payload, extras) -> reported = new String[] {session, token, type, adType, payload, extras});
        // The tz's two strings come back in the payload as decryption_key and endpoint_path.
        new tr(RuntimeEnvironment.getApplication(), config.a(), new tz("key", "/signals")).a("session", "token", "type");
    }

    @Test
    public void nothingIsCollectedOrReportedWhileTheGateIsOff() {
        run(new tc.a().j(true));
        assertNull(reported);
        assertEquals(0, tm.a.length());
    }

    @Test
    public void theEnabledCollectorsRunAndTheExcludedSignalsAreStrippedFromTheEncryptedPayload() throws Exception {
        run(new tc.a().e(true).j(true));
        // The third argument passed to tr comes back as type, while the reported ad type is
        // NATIVE.
        assertArrayEquals(new String[] {"session", "token", "type", "NATIVE"}, Arrays.copyOf(reported, 4));
        assertEquals("{}", reported[5]);
        JSONObject wo = new JSONObject(reported[4]).getJSONObject("wo");
        assertEquals("/signals", wo.getString("endpoint_path"));
        assertEquals("key", wo.getString("decryption_key"));

        // The AES key is the first 16 bytes of the SHA-256 digest of the decryption key, and data
        // is Base64 without line breaks.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("key".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hash, 0, 16, "AES"));
        JSONObject android = new JSONObject(new String(cipher.doFinal(Base64.decode(wo.getString("data"), Base64.NO_WRAP)), StandardCharsets.UTF_8))
                .getJSONObject("sdk").getJSONObject("android");
        assertEquals("YOUR_CI", android.getString("ci"));
        JSONObject values = android.getJSONObject("data").getJSONObject("values");
        assertTrue(values.has("activities_count"));
        // The excluded names are absent from values, while activities_count is present.
        assertFalse(values.has("app_size"));
        assertFalse(values.has("nfc"));
        assertEquals("{}", android.getJSONObject("data").getString("deltas"));
    }
}
