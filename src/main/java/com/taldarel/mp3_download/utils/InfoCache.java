/*
 * Synchronizes every access on the instance and times entries with elapsedRealtime, so changing
 * the wall clock does not move expiry.
 */
package com.taldarel.mp3_download.utils;

import android.os.SystemClock;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;

/**
 * Keeps each Info for ServiceHelper.getCacheExpirationMillis(serviceId) after it was put.
 */
public final class InfoCache {

	private final Map<String, Pair<Info, Long>> entries = new HashMap<>();

	public synchronized void putInfo(int serviceId, String url, Info info, InfoItem.InfoType infoType) {
		// Putting again under the same key replaces the entry and restarts its lifetime.
		long expiresAt = SystemClock.elapsedRealtime() + ServiceHelper.getCacheExpirationMillis(serviceId);
		entries.put(key(serviceId, url, infoType), new Pair<>(info, expiresAt));
	}

	/** The fresh Info stored under these keys, or null; an expired one is dropped. */
	public synchronized Info getFromKey(int serviceId, String url, InfoItem.InfoType infoType) {
		String key = key(serviceId, url, infoType);
		Pair<Info, Long> entry = entries.get(key);
		if (entry == null) {
			return null;
		}
		// An entry is fresh strictly before its expiry: put at 1000 with 500 to live, it is
		// returned at 1499 and dropped at 1500.
		if (SystemClock.elapsedRealtime() >= entry.second) {
			entries.remove(key);
			return null;
		}
		return entry.first;
	}

	private static String key(int serviceId, String url, InfoItem.InfoType infoType) {
		// For example, service 3, STREAM and url u give "3:STREAM:u"; because the url comes last,
		// colons inside it cannot shift the other parts.
		return serviceId + ":" + infoType + ":" + url;
	}
}
