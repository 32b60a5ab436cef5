package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.services.youtube.YoutubeService;

/**
 * Stand-in for NewPipe Extractor: the services the app names.
 */
public final class ServiceList {

    public static final YoutubeService YouTube = new YoutubeService(0);
    /**
     * Unlike NewPipe Extractor, SoundCloud here is a bare StreamingService rather than its own
     * service class.
     */
    public static final StreamingService SoundCloud = new StreamingService(1);

    private ServiceList() {
    }
}
