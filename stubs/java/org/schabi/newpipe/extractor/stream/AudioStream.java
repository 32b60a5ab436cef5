package org.schabi.newpipe.extractor.stream;

/**
 * Stand-in for NewPipe Extractor: one audio stream's link.
 */
public class AudioStream {

    private final String url;

    public AudioStream(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
