package com.facebook.ads.internal;

import android.content.Context;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: reports an SDK error; the stand-in
 * sends nothing.
 */
public final class ma {
    public static void b(Context context, String category, int code, mc error) {
    }
}
