package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: an HTTP response's status, body and
 * time taken.
 */
public class ti {
    private final int status;
    private final String body;
    private final long millis;

    public ti(int status, String body, long millis) {
        this.status = status;
        this.body = body;
        this.millis = millis;
    }

    public int a() { return status; }
    public String b() { return body; }
    public long c() { return millis; }
}
