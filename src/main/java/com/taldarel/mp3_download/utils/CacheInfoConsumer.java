/*
 * RxJava consumer that stores each emitted value in ExtractorHelper's shared cache. The key is the
 * service id, URL and info type given to the constructor.
 */
package com.taldarel.mp3_download.utils;

import io.reactivex.functions.Consumer;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;

// Stores fetched info in the extractor cache.
public final class CacheInfoConsumer implements Consumer {
	private final int serviceId;
	private final String url;
	private final InfoItem.InfoType infoType;

	@Override
	public final void accept(Object value) {
		ExtractorHelper.cache.putInfo(serviceId, url, (Info) value, infoType);
	}

	public CacheInfoConsumer(int serviceId, String url, InfoItem.InfoType infoType) {
		this.serviceId = serviceId;
		this.url = url;
		this.infoType = infoType;
	}
}
