/*
 * Runs td against a MockWebServer. reader builds a tc whose url prefix points at the server, with
 * 30 and 20 as its numbers, e1 as the excluded name and ["local"] as the local list, and whose
 * callback saves the merged text in reported. Each test enqueues one response, calls a(), and
 * compares b() and that text with the local values and the body.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** td's merge rules, as its comments state them. */
@RunWith(RobolectricTestRunner.class)
public class tdTest {

    MockWebServer server = new MockWebServer();
    String reported;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * noStart is the flag that the second test expects j() to keep when the response carries
     * nostart 0.
     */
    td reader(boolean noStart) {
        tc local = new tc.a().b(server.url("/config?v=").toString()).c(30).d(20).c(noStart).d(true)
                .a(new HashSet<>(Collections.singleton("e1")))
                .a((time, fetched, merged, millis) -> reported = merged).a();
        local.l().put("local");
        return new td(RuntimeEnvironment.getApplication(), local);
    }

    String reported(String key) throws Exception {
        return new JSONObject(reported).getString(key);
    }

    @Test
    public void theResponseIsMergedOnceIntervalsOnlyRiseAndListsAreReplacedOrAddedTo() throws Exception {
        // sampling arrives as a string holding JSON; the merged text shows it as {a=5}, and k()
        // maps a to 5.
        server.enqueue(new MockResponse().setBody("{\"bg_interval\":10,\"fg_interval\":60,\"nostart\":1,"
                + "\"sampling\":\"{\\\"a\\\":\\\"5\\\"}\",\"dynamic_signals\":[\"d\"],\"excluded_signals\":[\"e2\"]}"));
        td reader = reader(false);
        reader.a();
        // The second call sends nothing, as the request count of 1 shows.
        reader.a();
        assertEquals(1, server.getRequestCount());
        // The prefix ends in v=, and the request shows 1.0 appended to it.
        assertEquals("/config?v=1.0", server.takeRequest().getPath());
        // bg_interval 10 leaves h() at the local 30, while fg_interval 60 becomes i().
        assertEquals(30, reader.b().h());
        assertEquals(60, reader.b().i());
        assertTrue(reader.b().j());
        // The response's excluded list is added to the local e1, whereas dynamic_signals replaces
        // ["local"] outright.
        assertEquals(new HashSet<>(Arrays.asList("e1", "e2")), reader.b().m());
        assertEquals("{a=5}", reported("sampling"));
        assertEquals("[\"d\"]", reported("dynamic_signals"));
        assertEquals(5, (int) reader.b().k().get("a"));
        assertEquals("[\"d\"]", reader.b().l().toString());
    }

    @Test
    public void nostartOnlyTurnsOnAndAMissingDynamicSignalsKeyClearsThem() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"nostart\":0}"));
        td reader = reader(true);
        reader.a();
        assertTrue(reader.b().j());
        assertEquals("[]", reported("dynamic_signals"));
    }

    @Test
    public void aResponseOtherThan200KeepsTheLocalValues() throws Exception {
        // A 500 still counts as fetched, yet neither its bg_interval 99 nor its empty list
        // replaces the local values.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"bg_interval\":99,\"dynamic_signals\":[]}"));
        td reader = reader(false);
        reader.a();
        assertTrue(reader.c());
        assertEquals(30, reader.b().h());
        assertEquals("[\"local\"]", reported("dynamic_signals"));
    }

    @Test
    public void aFailedRequestLeavesItToTryAgain() throws Exception {
        td reader = reader(false);
        int port = server.getPort();
        // With the server down the request fails and c() stays false; restarting on the same port
        // lets the next a() try again and succeed.
        server.shutdown();
        reader.a();
        assertFalse(reader.c());
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start(port);
        reader.a();
        assertTrue(reader.c());
    }
}
