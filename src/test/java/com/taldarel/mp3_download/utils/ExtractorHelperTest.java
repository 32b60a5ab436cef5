/*
 * Checks when ExtractorHelper's stream info cache answers by itself and when its entries expire.
 * Time is moved forward by idling the main looper instead of waiting. One test fetches pages
 * through a local MockWebServer and counts its requests; the other fills ExtractorHelper.cache
 * directly and reads it back.
 */
package com.taldarel.mp3_download.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/** The stream info cache's rules. */
@RunWith(RobolectricTestRunner.class)
public class ExtractorHelperTest {

    /**
     * Advances Robolectric's clock by time and runs the main-looper work that falls due within it.
     */
    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void aFreshEntryAnswersWithoutARequestAndAnExpiredOneIsLoadedAgain() throws Exception {
        MockWebServer site = new MockWebServer();
        for (int i = 0; i < 2; i++) {
            // Page 0 names /a0.mp3 and page 1 names /a1.mp3, so the audio URL shows which request
            // built an info.
            site.enqueue(new MockResponse().setBody("<audio><source src=\"/a" + i + ".mp3\"></audio>"));
        }
        String url = site.url("/watch").toString();
        StreamInfo first = ExtractorHelper.getStreamInfo(url).blockingGet();
        assertEquals(site.url("/a0.mp3").toString(), first.getAudioStreams().get(0).getUrl());
        pass(Duration.ofMinutes(59));
        assertSame(first, ExtractorHelper.getStreamInfo(url).blockingGet());
        assertEquals(1, site.getRequestCount());
        // This makes 60 minutes in all, so the entry has now expired and the second queued page is
        // fetched.
        pass(Duration.ofMinutes(1));
        assertEquals(site.url("/a1.mp3").toString(), ExtractorHelper.getStreamInfo(url).blockingGet().getAudioStreams().get(0).getUrl());
        assertEquals(2, site.getRequestCount());
        site.shutdown();
    }

    @Test
    public void soundCloudEntriesExpireAfterFiveMinutesAndYouTubesAfterAnHour() {
        StreamInfo info = new StreamInfo(null);
        int soundCloud = ServiceList.SoundCloud.getServiceId();
        int youTube = ServiceList.YouTube.getServiceId();
        // Both entries use the URL "u" but different service ids, so each keeps its own entry and
        // lifetime.
        ExtractorHelper.cache.putInfo(soundCloud, "u", info, InfoItem.InfoType.STREAM);
        ExtractorHelper.cache.putInfo(youTube, "u", info, InfoItem.InfoType.STREAM);
        pass(Duration.ofMinutes(4));
        assertSame(info, ExtractorHelper.cache.getFromKey(soundCloud, "u", InfoItem.InfoType.STREAM));
        pass(Duration.ofMinutes(1));
        assertNull(ExtractorHelper.cache.getFromKey(soundCloud, "u", InfoItem.InfoType.STREAM));
        assertSame(info, ExtractorHelper.cache.getFromKey(youTube, "u", InfoItem.InfoType.STREAM));
    }
}
