package org.schabi.newpipe.extractor.services.youtube;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Stand-in for NewPipe Extractor's YouTube service: reads a watch page over HTTP and takes the
 * links of its audio sources.
 */
public class YoutubeService extends StreamingService {

    public YoutubeService(int serviceId) {
        super(serviceId);
    }

    /**
     * Unlike NewPipe Extractor, this stub only gathers the src links of audio source tags, so a
     * page without them gives an empty list.
     */
    public StreamInfo getStreamInfo(String url) throws IOException {
        List<AudioStream> audioStreams = new ArrayList<>();
        for (Element source : Jsoup.connect(url).get().select("audio source[src]")) {
            audioStreams.add(new AudioStream(source.absUrl("src")));
        }
        return new StreamInfo(audioStreams);
    }
}
