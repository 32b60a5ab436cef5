/*
 * Records app package details and device capability flags as named signals through the inherited
 * tm.a(key, value, flag). The constructor loads PackageInfo with permissions once into f. a() then
 * issues separate PackageManager queries for activities, installer, APK path and size, followed by
 * a long series of hasSystemFeature checks, the permission list, package dates and versions, and
 * the SDK class lookup. Values read from the system go in with true. The placeholder "error" marks
 * a failed lookup, and "unknown" marks a check skipped because tm.c is below the required
 * Build.VERSION_CODES level; both go in with false. Each key is written in every outcome, so the
 * recorded set of names does not change with failures.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONArray;

public class tt extends tm {

    /**
     * PackageManager for this app's context, shared by every lookup below.
     */
    public final PackageManager g;
    /**
     * PackageInfo fetched with GET_PERMISSIONS, or null if that lookup threw; permissions and the
     * install and version block depend on it.
     */
    public final PackageInfo f;
    /**
     * Context whose package name identifies the app in every query.
     */
    public final Context e;

    public tt(final Context context) {
        super();
        this.e = context;
        this.g = context.getPackageManager();
        // getPackageInfo reads g, so g must be assigned before this call.
        f = getPackageInfo(context);
    }

    /**
     * Writes the requested permissions as a JSON array, keeping their manifest order.
     */
    private void collectPermissions() {
        final JSONArray permissionsList = new JSONArray();
        if (f != null) {
            final String[] permissions = f.requestedPermissions;
            // An app that requests no permissions has a null array here and is recorded as an
            // empty list with true, not as an error.
            if (permissions != null) {
                for (final String permission : permissions) {
                    permissionsList.put(permission);
                }
            }
            this.a("manifest_permissions", permissionsList, true);
        } else {
            // Only a failed PackageInfo lookup produces "error" here.
            this.a("manifest_permissions", "error", false);
        }
    }

    /**
     * Any exception, not only a missing package, yields null instead of propagating out of the
     * constructor.
     */
    private PackageInfo getPackageInfo(final Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = g.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {
            packageInfo = null;
        }

        return packageInfo;
    }

    /**
     * Runs every collection step in a fixed order; each step handles its own failure, so one
     * failed lookup does not stop the later ones.
     */
    public void a() {
        final JSONArray activities = new JSONArray();

        try {
            // A separate query with GET_ACTIVITIES is needed because f was loaded with permissions
            // only.
            final PackageInfo packageInfo = g.getPackageInfo(this.e.getPackageName(), PackageManager.GET_ACTIVITIES);
            final ActivityInfo[] activityInfos = packageInfo.activities;
            if (activityInfos != null) {
                // At most 100 names are kept, while the count records the full length: 150
                // activities give 100 names and a count of 150.
                final int count = activityInfos.length >= 100 ? 100 : activityInfos.length;

                for (int i = 0; i < count; i++) {
                    activities.put(activityInfos[i].name);
                }

                this.a("activities_count", activityInfos.length, true);
                this.a("activities", activities, true);
            } else {
                // A null activity array and a thrown lookup both produce "error" for the two keys.
                this.a("activities_count", "error", false);
                this.a("activities", "error", false);
            }
        } catch (Exception e) {
            this.a("activities", "error", false);
            this.a("activities_count", "error", false);
        }

        // Outside any try, so an exception here would leave a(); the installer name is written
        // exactly as returned, including null.
        this.a("app_installer_package_name", g.getInstallerPackageName(this.e.getPackageName()), true);

        try {
            // publicSourceDir is the path of the installed APK file.
            final String publicSourceDir = g.getApplicationInfo(this.e.getPackageName(), 0).publicSourceDir;
            this.a("app_public_path", publicSourceDir, true);
        } catch (Exception e) {
            this.a("app_public_path", "error", false);
        }

        try {
            final ApplicationInfo applicationInfo = g.getApplicationInfo(this.e.getPackageName(), 0);
            if (applicationInfo != null) {
                // File.length gives the APK size in bytes and returns 0, not an error, when the
                // file cannot be read.
                final File publicSourceDir = new File(applicationInfo.publicSourceDir);
                this.a("app_size", publicSourceDir.length(), true);
            } else {
                this.a("app_size", "error", false);
            }
        } catch (Exception e) {
            this.a("app_size", "error", false);
        }

        // Ungated feature checks call hasSystemFeature directly; gated ones first compare tm.c
        // with a Build.VERSION_CODES level and record "unknown" below it.
        this.a("camera_rear", g.hasSystemFeature("android.hardware.camera"), true);
        this.a("camera_front", g.hasSystemFeature("android.hardware.camera.front"), true);
        this.a("camera_flash", g.hasSystemFeature("android.hardware.camera.flash"), true);

        this.a("sensor_accelerometer", g.hasSystemFeature("android.hardware.sensor.accelerometer"), true);
        this.a("sensor_barometer", g.hasSystemFeature("android.hardware.sensor.barometer"), true);
        this.a("sensor_gyro", g.hasSystemFeature("android.hardware.sensor.gyroscope"), true);
        this.a("sensor_compass", g.hasSystemFeature("android.hardware.sensor.compass"), true);
        this.a("sensor_proximity", g.hasSystemFeature("android.hardware.sensor.proximity"), true);
        // Step counter and step detector share the KITKAT threshold but are checked separately.
        if (tm.c >= Build.VERSION_CODES.KITKAT) {
            this.a("sensor_step_count", g.hasSystemFeature("android.hardware.sensor.stepcounter"), true);
        } else {
            this.a("sensor_step_count", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.KITKAT) {
            this.a("sensor_step_detector", g.hasSystemFeature("android.hardware.sensor.stepdetector"), true);
        } else {
            this.a("sensor_step_detector", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.KITKAT_WATCH) {
            this.a("sensor_heart", g.hasSystemFeature("android.hardware.sensor.heartrate"), true);
        } else {
            this.a("sensor_heart", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.LOLLIPOP) {
            this.a("sensor_ambient_temperature", g.hasSystemFeature("android.hardware.sensor.ambient_temperature"), true);
        } else {
            this.a("sensor_ambient_temperature", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.M) {
            this.a("sensor_hifi", g.hasSystemFeature("android.hardware.sensor.hifi_sensors"), true);
        } else {
            this.a("sensor_hifi", "unknown", false);
        }

        this.a("bluetooth_le_present", g.hasSystemFeature("android.hardware.bluetooth_le"), true);
        // Bluetooth presence comes from the inherited a(Context) rather than from a feature name.
        this.a("bluetooth_present", a(this.e), true);

        if (tm.c >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            this.a("screen_portrait", g.hasSystemFeature("android.hardware.screen.portrait"), true);
            this.a("screen_landscape", g.hasSystemFeature("android.hardware.screen.landscape"), true);
        } else {
            this.a("screen_portrait", "unknown", false);
            this.a("screen_landscape", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.O) {
            this.a("activities_on_secondary_displays", g.hasSystemFeature("android.software.activities_on_secondary_displays"), true);
        } else {
            this.a("activities_on_secondary_displays", "unknown", false);
        }
        this.a("nfc", g.hasSystemFeature("android.hardware.nfc"), true);
        if (tm.c >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            this.a("usb_host", g.hasSystemFeature("android.hardware.usb.host"), true);
        } else {
            this.a("usb_host", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.a("wifi_direct", g.hasSystemFeature("android.hardware.wifi.direct"), true);
        } else {
            this.a("wifi_direct", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.N) {
            this.a("ethernet", g.hasSystemFeature("android.hardware.ethernet"), true);
        } else {
            this.a("ethernet", "unknown", false);
        }
        // Permissions are written here, between the network and device-type features, so their key
        // joins the output at this point in the sequence.
        collectPermissions();
        if (tm.c >= Build.VERSION_CODES.JELLY_BEAN) {
            this.a("television", g.hasSystemFeature("android.hardware.type.television"), true);
        } else {
            this.a("television", "unknown", false);
        }

        if (tm.c >= Build.VERSION_CODES.KITKAT_WATCH) {
            this.a("watch", g.hasSystemFeature("android.hardware.type.watch"), true);
        } else {
            this.a("watch", "unknown", false);
        }

        if (tm.c >= Build.VERSION_CODES.LOLLIPOP) {
            this.a("gamepad", g.hasSystemFeature("android.hardware.gamepad"), true);
            this.a("live_tv", g.hasSystemFeature("android.software.live_tv"), true);
        } else {
            this.a("gamepad", "unknown", false);
            this.a("live_tv", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.M) {
            this.a("automotive", g.hasSystemFeature("android.hardware.type.automotive"), true);
        } else {
            this.a("automotive", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.O) {
            this.a("embedded", g.hasSystemFeature("android.hardware.type.embedded"), true);
        } else {
            this.a("embedded", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.a("app_widgets", g.hasSystemFeature("android.software.app_widgets"), true);
        } else {
            this.a("app_widgets", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.LOLLIPOP) {
            this.a("open_gles_aep", g.hasSystemFeature("android.hardware.opengles.aep"), true);
        } else {
            this.a("open_gles_aep", "unknown", false);
        }
        this.a("microphone", g.hasSystemFeature("android.hardware.microphone"), true);
        if (tm.c >= Build.VERSION_CODES.KITKAT_WATCH) {
            this.a("printing", g.hasSystemFeature("android.software.print"), true);
        } else {
            this.a("printing", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.M) {
            this.a("dactylogram", g.hasSystemFeature("android.hardware.fingerprint"), true);
        } else {
            this.a("dactylogram", "unknown", false);
        }

        // All five package fields depend on f; a null f records "error" for each.
        if (f != null) {
            this.a("app_install_date", f.firstInstallTime, true);
            this.a("app_last_update", f.lastUpdateTime, true);
            this.a("pack_version_code", f.versionCode, true);
            this.a("pack_version_name", f.versionName, true);
            // Uses >, unlike the >= checks elsewhere, so level 21 itself records "unknown" and
            // only 22 and above read baseRevisionCode.
            if (tm.c > Build.VERSION_CODES.LOLLIPOP) {
                this.a("pack_base_revision_code", f.baseRevisionCode, true);
            } else {
                this.a("pack_base_revision_code", "unknown", false);
            }
        } else {
            this.a("app_install_date", "error", false);
            this.a("app_last_update", "error", false);
            this.a("pack_version_code", "error", false);
            this.a("pack_version_name", "error", false);
            this.a("pack_base_revision_code", "error", false);
        }

        this.a("telephony_present", g.hasSystemFeature("android.hardware.telephony"), true);
        this.a("telephony_cdma_present", g.hasSystemFeature("android.hardware.telephony.cdma"), true);
        this.a("telephony_gsm_present", g.hasSystemFeature("android.hardware.telephony.gsm"), true);
        // Wi-Fi presence comes from the inherited b(Context).
        this.a("wifi_present", b(this.e), true);

        this.a("touchscreen_multitouch", g.hasSystemFeature("android.hardware.touchscreen.multitouch"), true);
        this.a("touchscreen_multitouch_distinct", g.hasSystemFeature("android.hardware.touchscreen.multitouch.distinct"), true);
        this.a("touchscreen_multitouch_jazzhand", g.hasSystemFeature("android.hardware.touchscreen.multitouch.jazzhand"), true);
        this.a("touchscreen", g.hasSystemFeature("android.hardware.touchscreen"), true);
        this.a("touchscreen_faketouch_support", g.hasSystemFeature("android.hardware.faketouch"), true);
        if (tm.c >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                this.a("touchscreen_faketouch_multitouch_distinct", g.hasSystemFeature("android.hardware.faketouch.multitouch.distinct"), true);
        } else {
            this.a("touchscreen_faketouch_multitouch_distinct", "unknown", false);
        }
        if (tm.c >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            this.a("touchscreen_faketouch_multitouch_jazzhand", g.hasSystemFeature("android.hardware.faketouch.multitouch.jazzhand"), true);
        } else {
            this.a("touchscreen_faketouch_multitouch_jazzhand", "unknown", false);
        }

        try {
            // A missing class makes Class.forName throw, which sends control to the catch that
            // records the host package name and f.versionCode.
            final Class<?> adSdkVersion = Class.forName("com.facebook.ads.internal.settings.AdSdkVersion");
            if (adSdkVersion != null) {
                // getName yields the fully qualified class name, not a version label.
                this.a("client_sdk_name", adSdkVersion.getName(), true);

                final Field build = adSdkVersion.getDeclaredField("BUILD");
                if (build != null) {
                    // BUILD is read as a static field, so the object passed to get is ignored; an
                    // inaccessible field throws IllegalAccessException and lands in the catch.
                    this.a("client_sdk_code", String.valueOf(build.get(adSdkVersion)), true);
                }
            } else {
                this.a("client_sdk_name", this.e.getPackageName(), true);
                this.a("client_sdk_code", String.valueOf(f.versionCode), true);
            }
        } catch (Exception e) {
            this.a("client_sdk_name", this.e.getPackageName(), true);
            this.a("client_sdk_code", String.valueOf(f.versionCode), true);
        }

        try {
            // Reads the host app's own versionName through a fresh GET_META_DATA query; only
            // NameNotFoundException is handled here.
            this.a("fb_sdk_version", g.getPackageInfo(this.e.getPackageName(), PackageManager.GET_META_DATA).versionName, true);
        } catch (final PackageManager.NameNotFoundException e) {
            this.a("fb_sdk_version", "error", false);
        }
    }
}
