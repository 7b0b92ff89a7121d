/*
 * Tests CloudClient.search against a local HttpServer that records each request's raw query and
 * answers with whatever body the test has set. The auth token comes from a system property that
 * setUp sets and tearDown clears. Answers reach the listener through the main looper, so
 * awaitAnswers sleeps and idles the Robolectric looper until enough statuses arrive. Only
 * onGetSearchResult records anything.
 */
package com.baidu.platform.comjni.map.cloud;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudClientTest {
    private final CloudClient client = new CloudClient();
    private final List<CloudSearchResult> results = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();
    private HttpServer server;
    /**
     * These are volatile because the server's handler thread reads body and writes query, while
     * the test thread does the opposite.
     */
    private volatile String body;
    private volatile String query;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("baidu.authToken", "token-1");
        client.setListener(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult result, int error) {
                results.add(result);
                statuses.add(error);
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult result, int error) {
            }

            @Override
            public void onGetCloudRgcResult(CloudRgcResult result, int error) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("baidu.authToken");
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/geosearch?q=shop";
    }

    /** Runs what is posted to the main looper until the listener has heard that many answers. */
    private void awaitAnswers(int count) throws InterruptedException {
        // Waits at most 1000 rounds of 10 ms, about ten seconds. It never fails on its own; the
        // assertions after it do.
        for (int i = 0; i < 1000 && statuses.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void searchDeliversTheParsedResult() throws Exception {
        body = "{\"status\":0,\"total\":1,\"size\":1,\"contents\":"
                + "[{\"title\":\"Shop\",\"address\":\"Road 1\",\"location\":[116.4,39.9]}]}";
        assertTrue(client.search(url()));
        awaitAnswers(1);
        assertEquals(Integer.valueOf(0), statuses.get(0));
        assertEquals("Shop", results.get(0).poiList.get(0).title);
        assertEquals(39.9, results.get(0).poiList.get(0).latitude, 1e-9);
        // The query must carry the os parameter and a sign, but must not contain the token itself.
        assertTrue(query, query.contains("os=android") && query.contains("&sign=") && !query.contains("token="));
    }

    @Test
    public void noTokenReportsMinusFourAndBadJsonReportsOne() throws Exception {
        System.clearProperty("baidu.authToken");
        // Without a token, search returns false and reports -4 synchronously, before any request
        // is made, so query stays null.
        assertFalse(client.search(url()));
        assertEquals(Integer.valueOf(-4), statuses.get(0));
        assertNull(query);

        System.setProperty("baidu.authToken", "token-1");
        body = "not json";
        assertTrue(client.search(url()));
        awaitAnswers(2);
        // The raw body is kept on the client even when it does not parse, and the parse failure is
        // reported as status 1.
        assertEquals("not json", client.responseBody);
        assertEquals(Integer.valueOf(1), statuses.get(1));
    }
}
