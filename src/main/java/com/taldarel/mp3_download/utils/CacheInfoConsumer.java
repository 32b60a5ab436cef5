package com.taldarel.mp3_download.utils;

import io.reactivex.functions.Consumer;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;

// Stores fetched info in the extractor cache.
public final class CacheInfoConsumer implements Consumer {
	private final int serviceId;
	private final String url;
	private final InfoItem.InfoType infoType;

	/**
	 * The raw Consumer passes value as Object. Every item is stored under the service id, url and
	 * type fixed at construction.
	 */
	@Override
	public final void accept(Object value) {
		int id = this.serviceId;
		String link = this.url;
		InfoItem.InfoType type = this.infoType;
		// Throws ClassCastException if the stream emits anything that is not an Info.
		Info info = (Info)value;
		ExtractorHelper.cache.putInfo(id, link, info, type);
	}

	public CacheInfoConsumer(int serviceId, String url, InfoItem.InfoType infoType) {
		this.serviceId = serviceId;
		this.url = url;
		this.infoType = infoType;
	}
}
