/*
 * Gives how long cached extractor results stay valid for a service id.
 */
package com.taldarel.mp3_download.utils;

import java.util.concurrent.TimeUnit;

import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.services.youtube.YoutubeService;

public class ServiceHelper {

	private static final YoutubeService youtubeService = ServiceList.YouTube;

	/**
	 * Example: SoundCloud's id gives 5 minutes, or 300000 ms; any other id, YouTube's included,
	 * gives 1 hour, or 3600000 ms.
	 */
	public static long getCacheExpirationMillis(int serviceId) {
		if (serviceId == ServiceList.SoundCloud.getServiceId()) {
			return TimeUnit.MILLISECONDS.convert(5L, TimeUnit.MINUTES);
		}
		else {
			return TimeUnit.MILLISECONDS.convert(1L, TimeUnit.HOURS);
		}
	}
}
