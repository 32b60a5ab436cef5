package com.facebook.ads.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: the collectors' base. Signals go into
 * the shared objects a (values) and b (errors).
 */
public class tm {
    public static final JSONObject a = new JSONObject();
    public static final JSONObject b = new JSONObject();
    public static final int c = Build.VERSION.SDK_INT;

    protected void a(String name, Object value, boolean valid) {
        try {
            (valid ? a : b).put(name, value);
        } catch (JSONException e) {
            // Only a non-finite number is refused; that signal is left out.
        }
    }

    protected boolean a(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    protected boolean b(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }
}
