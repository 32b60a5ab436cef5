package com.facebook.ads.internal;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: receives the signal payload that tr
 * builds. The library's caller hands it in.
 */
public interface te {
    void a(String sessionId, String clientToken, String payloadType, String time, String adType, String payload, String extras);
}
