/*
 * Serves the backend from a MockWebServer that answers each path from the answers map: the body
 * for a known path, a dropped connection for "drop", and 404 otherwise. start sets a good check
 * answer whose two search links point back at the same server, so search results, watch pages and
 * audio all come from it. Each test builds MainActivity, lets background work finish through
 * waitFor, then clicks through search, download or the songs list and reads the views, files or
 * player.
 */
package com.taldarel.mp3_download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Start, search, download and the songs list through MainActivity, against a local backend on the backend_url port. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static final String BASE = "http://127.0.0.1:8765/";
    final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this map on every request, so a test can add paths just before the step
     * that requests them.
     */
    final Map<String, String> answers = new HashMap<>();
    MainActivity activity;

    @Before
    public void start() throws Exception {
        answers.put("/check.php", "{\"error\":false,\"youtubeAPILink1\":\"" + BASE + "\",\"youtubeAPILink2\":\"" + BASE + "\"}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query, so "/search.php?q=blue%20rain" is answered
                // from the "/search.php" entry.
                String body = answers.get(request.getRequestUrl().encodedPath());
                if ("drop".equals(body)) {
                    // The socket closes before any reply, so the client sees a failed call instead
                    // of an HTTP status.
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                }
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start(8765);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 400 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of
        // real time for network threads; after at least 8 s the assertion fails if done is still
        // false.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    RecyclerView search(String words, String answer) throws InterruptedException {
        answers.put("/search.php", answer);
        // setup takes the activity through create, start and resume, so the check request goes out
        // here.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Search turns on only once the check answer is handled, so the links are set by the time
        // the click copies them.
        waitFor(() -> activity.findViewById(R.id.btSearch).isEnabled());
        ((EditText) activity.findViewById(R.id.searchText)).setText(words);
        activity.findViewById(R.id.btSearch).performClick();
        // Runs the fragment transaction that the click committed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.searchResultRecyclerView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String result(String title, String id) {
        // For example, result("Blue", "1") gives channel "Ch 1" and full_link BASE plus "watch1",
        // the page a download requests.
        return "{\"title\":\"" + title + "\",\"channel\":\"Ch " + id + "\",\"thumbnail\":\"" + BASE + "t.png\",\"full_link\":\"" + BASE + "watch" + id + "\"}";
    }

    @Test
    public void searchListsTheBackendsResults() throws Exception {
        RecyclerView list = search("blue rain", "{\"error\":false,\"results\":[" + result("Blue", "1") + "," + result("Rain", "2") + "]}");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Blue", text(list.getChildAt(0), R.id.musicTitle));
        assertEquals("Ch 2", text(list.getChildAt(1), R.id.musicOwner));
        // takeRequest yields requests in arrival order: the check first, then the search with its
        // words percent-encoded.
        assertEquals("/check.php", server.takeRequest().getPath());
        assertEquals("/search.php?q=blue%20rain", server.takeRequest().getPath());
    }

    @Test
    public void searchAnsweredWithErrorOrNotAtAllEndsWithTheListShown() throws Exception {
        for (String answer : new String[] {"{\"error\":true}", "drop"}) {
            RecyclerView list = search("nothing", answer);
            View progressBar = activity.findViewById(R.id.progressBar);
            // A fresh activity is built for each answer, and both a refusal and a dropped
            // connection must end with an adapter set and the progress bar gone.
            waitFor(() -> list.getAdapter() != null && progressBar.getVisibility() == View.GONE);
        }
    }

    @Test
    public void checkAnsweredWithErrorShowsTheAlertAndKeepsSearchOff() throws Exception {
        answers.put("/check.php", "{\"error\":true,\"alertMessage\":\"Update the app\",\"appLink\":\"http://app\"}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is shown from the Retrofit callback, so it exists only after the looper has
        // run that callback.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Update the app\nhttp://app", message.getText().toString());
        assertFalse(activity.findViewById(R.id.btSearch).isEnabled());
    }

    // Each test its own watch page, as the stream info stays cached for an hour.
    TextView download(String id, String audioPath) throws Exception {
        // The watch page names the given path as its audio source, and the tests expect that path
        // to be what ConvertFragment fetches.
        answers.put("/watch" + id, "<audio><source src=\"" + audioPath + "\"></audio>");
        RecyclerView list = search("blue", "{\"error\":false,\"results\":[" + result("Blue", id) + "]}");
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.convertStatus);
        // Only the subscriber replaces the downloading text, with the saved or the failed message.
        waitFor(() -> !status.getText().toString().equals(activity.getString(R.string.downloading)));
        return status;
    }

    @Test
    public void downloadSavesTheAudioAsTheSongsFile() throws Exception {
        answers.put("/a.mp3", "audio bytes");
        // The expected file is the title Blue plus .mp3 in the app's music folder, the file that
        // ConvertFragment writes.
        File song = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Blue.mp3");
        TextView status = download("3", "/a.mp3");
        assertEquals("Saved: " + song.getPath(), status.getText().toString());
        assertArrayEquals("audio bytes".getBytes(), Files.readAllBytes(song.toPath()));
    }

    @Test
    public void downloadThatFailsShowsWhy() throws Exception {
        // No answer exists for /missing.mp3, so the dispatcher's 404 becomes the IOException text.
        assertEquals("Failed: java.io.IOException: HTTP 404", download("4", "/missing.mp3").getText().toString());
    }

    @Test
    public void songsListsTheMusicFolderAndPlaysTheTappedOne() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // The files are written before the activity is built, since the list reads the folder when
        // its view is created.
        Files.write(new File(folder, "One.mp3").toPath(), new byte[1]);
        String second = new File(folder, "Two.mp3").getPath();
        Files.write(new File(second).toPath(), new byte[1]);
        // Robolectric's player needs media info for a source before prepare accepts it; only Two
        // is registered because only Two is played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btSongs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.songRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Sorted order puts Two in the second row.
        assertEquals("Two", text(list.getChildAt(1), R.id.songTitle));
        list.getChildAt(1).performClick();
        SongListFragment songs = (SongListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // mediaPlayer is public, so the test inspects the fragment's player directly.
        assertEquals(DataSource.toDataSource(second), shadowOf(songs.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(songs.mediaPlayer).getState());
    }
}
