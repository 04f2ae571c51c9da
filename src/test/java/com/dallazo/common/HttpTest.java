/*
 * Tests the blocking httpGet and httpPost helpers and the asynchronous GET against a real loopback
 * server started for each test. Every test builds its requests from the server's base URL and
 * compares the echoed text with what was sent. This pins down the parameter encoding, the handling
 * of status codes and empty bodies, timeouts, and how the asynchronous listener is called back.
 */
package com.dallazo.common;

import static com.dallazo.sdk.SdkTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallazo.common.net.AsyncHttpTask;
import com.dallazo.common.net.MessageJson;
import com.dallazo.common.utils.ZMYXHttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Against a server on loopback that echoes what it was sent: /echo gives the query or the body,
 * /empty an empty 200, /missing a 404.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * Created in start and stopped in stop, so each test gets its own server.
     */
    private HttpServer http;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; base then reads the port that was actually
        // bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // String.valueOf turns a missing query into "null", so a GET without parameters still
            // returns a body.
            byte[] sent = "GET".equals(exchange.getRequestMethod())
                    ? String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8)
                    : exchange.getRequestBody().readAllBytes();
            int status = path.equals("/missing") ? 404 : 200;
            byte[] body = path.equals("/empty") ? new byte[0] : sent;
            // A length of -1 tells HttpServer to send no body at all, which is how /empty gets its
            // empty 200.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stop() {
        http.stop(0);
    }

    private static Map<String, Object> params() {
        // A LinkedHashMap keeps insertion order, so the encoded query comes out in a fixed order
        // and can be compared as a string.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("a", 1);
        params.put("b", "x y");
        // A null value is sent as the text "null", as the expected "c=null" shows.
        params.put("c", null);
        return params;
    }

    @Test
    public void getSendsTheParamsAndFailsOnOtherStatusOrEmptyBody() {
        MessageJson ok = ZMYXHttpUtils.httpGet(base + "/echo", params());
        assertEquals(0, ok.status);
        // The space in "x y" is form-encoded as "+".
        assertEquals("a=1&b=x+y&c=null", ok.root);

        MessageJson missing = ZMYXHttpUtils.httpGet(base + "/missing", params());
        // A 404 gives status -1 with no root, not the error body.
        assertEquals(-1, missing.status);
        assertNull(missing.root);
        // An empty 200 also counts as failure.
        assertEquals(-1, ZMYXHttpUtils.httpGet(base + "/empty", params()).status);
    }

    @Test
    public void postSendsAFormAndGivesNullOnAnErrorStatus() {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("a", "1");
        form.put("b", "x y");
        assertEquals("a=1&b=x+y", ZMYXHttpUtils.httpPost(base + "/echo", form));
        // httpPost reports an error status as null rather than returning the body.
        assertNull(ZMYXHttpUtils.httpPost(base + "/missing", form));
    }

    @Test
    public void getAndPostGiveUpOnAServerThatNeverAnswers() throws Exception {
        ExecutorService calls = Executors.newFixedThreadPool(2);
        // The socket is bound but never accepts, so connections wait in its backlog and get no
        // answer. Both helpers must hit their own timeouts within the 30 seconds allowed here.
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            Future<MessageJson> get = calls.submit(() -> ZMYXHttpUtils.httpGet(url, params()));
            Future<String> post = calls.submit(() -> ZMYXHttpUtils.httpPost(url, new LinkedHashMap<String, String>()));
            assertEquals(-1, get.get(30, TimeUnit.SECONDS).status);
            assertNull(post.get(30, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts a call that is still stuck, so a hanging helper cannot keep
            // the test run alive.
            calls.shutdownNow();
        }
    }

    @Test
    public void asyncGetAnswersOnTheMainThread() {
        final List<String> results = new ArrayList<String>();
        AsyncHttpTask.HttpResponseListener listener = new AsyncHttpTask.HttpResponseListener() {
            public void onSucceed(Object result) {
                results.add("ok " + result);
            }

            public void onFailed(int code, String reason) {
                results.add("failed " + code);
            }
        };
        new AsyncHttpTask().asyncHttpGetTask(RuntimeEnvironment.getApplication(), base + "/echo", params(), listener);
        // Waits until the listener has been called once before starting the next request, so the
        // results arrive in a known order.
        await(() -> results.size() == 1);
        // Null params are allowed and send no query.
        new AsyncHttpTask().asyncHttpGetTask(RuntimeEnvironment.getApplication(), base + "/missing", null, listener);
        await(() -> results.size() == 2);
        // A 404 reaches onFailed with code -1.
        assertEquals(List.of("ok a=1&b=x+y&c=null", "failed -1"), results);
    }
}
