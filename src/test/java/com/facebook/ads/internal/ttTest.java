/*
 * Installs a package under the app's own name with a chosen number of activities, runs tt on the
 * application once, and reads the results from tm.a and the error markers from tm.b. forgetSignals
 * runs before each test here and is also called by trTest.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** tt's cap on listed activities and its error markers. */
@RunWith(RobolectricTestRunner.class)
public class ttTest {

    final Application app = RuntimeEnvironment.getApplication();

    // The collected signals are shared by every collector: each test starts from none.
    @Before
    public void forgetSignals() {
        // Removing through each key iterator empties the same objects in place, so any code
        // holding them sees the reset.
        for (JSONObject signals : new JSONObject[] {tm.a, tm.b}) {
            for (Iterator<String> names = signals.keys(); names.hasNext(); ) {
                names.next();
                names.remove();
            }
        }
    }

    void install(int activities) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        // With 0 the activities array stays null, which is the case the second test expects to be
        // marked as errors.
        if (activities > 0) {
            info.activities = new ActivityInfo[activities];
            for (int i = 0; i < activities; i++) {
                info.activities[i] = new ActivityInfo();
                info.activities[i].name = "A" + i;
                info.activities[i].packageName = app.getPackageName();
            }
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void atMostAHundredActivitiesAreListedButAllAreCounted() throws Exception {
        install(140);
        new tt(app).a();
        // All 140 activities are counted, while only 100 go into the array.
        assertEquals(140, tm.a.getInt("activities_count"));
        assertEquals(100, tm.a.getJSONArray("activities").length());
    }

    @Test
    public void aPackageWithoutActivitiesIsMarkedAsAnError() throws Exception {
        install(0);
        new tt(app).a();
        assertEquals("error", tm.b.getString("activities"));
        assertEquals("error", tm.b.getString("activities_count"));
        // No array is put in tm.a when activities are marked as an error.
        assertFalse(tm.a.has("activities"));
    }
}
