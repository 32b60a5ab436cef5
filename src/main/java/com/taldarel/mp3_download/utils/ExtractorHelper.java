/*
 * Wraps the extractor's YouTube service in RxJava Singles, with one static InfoCache shared by
 * every caller.
 */
package com.taldarel.mp3_download.utils;

import java.util.concurrent.Callable;

import io.reactivex.Single;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.services.youtube.YoutubeService;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public final class ExtractorHelper {

	public static final InfoCache cache = new InfoCache();

	private ExtractorHelper() {
	}

	/**
	 * The stream info of a YouTube url: the cached one while it is fresh, else read from the page
	 * on subscription and cached through CacheInfoConsumer.
	 */
	@SuppressWarnings("unchecked")
	public static Single<StreamInfo> getStreamInfo(final String url) {
		final YoutubeService service = ServiceList.YouTube;
		Info cached = cache.getFromKey(service.getServiceId(), url, InfoItem.InfoType.STREAM);
		// The cache is read when getStreamInfo is called, not on subscription, so a Single held
		// for later fetches again even if the cache was filled in the meantime.
		if (cached != null) {
			return Single.just((StreamInfo) cached);
		}
		// fromCallable defers the blocking page read to subscription, on whatever scheduler the
		// caller chooses.
		return Single.fromCallable(new Callable<StreamInfo>() {
			@Override
			public StreamInfo call() throws Exception {
				return service.getStreamInfo(url);
			}
		}).doOnSuccess(new CacheInfoConsumer(service.getServiceId(), url, InfoItem.InfoType.STREAM));
	}
}
