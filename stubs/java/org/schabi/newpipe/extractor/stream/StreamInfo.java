package org.schabi.newpipe.extractor.stream;

import java.util.List;

import org.schabi.newpipe.extractor.Info;

/**
 * Stand-in for NewPipe Extractor: what a watch page offers.
 */
public class StreamInfo extends Info {

    private final List<AudioStream> audioStreams;

    public StreamInfo(List<AudioStream> audioStreams) {
        this.audioStreams = audioStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }
}
