package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: an SDK error's cause.
 */
public class mc {
    public final Throwable a;

    public mc(Throwable cause) {
        this.a = cause;
    }
}
