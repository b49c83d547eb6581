/*
 * Tests the network layer end to end and in parts: encoded replies, the common request headers,
 * how a non-zero status is reported, empty bodies, and NetworkClient.decodeBody. Tests that start
 * a LotteryServer keep it in the server field, so stopServer shuts it down after each test, failed
 * ones too; the header test runs its own HttpServer and stops it in its own finally.
 */
package com.pelmebex.phf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.net.callback.ApiResponse;
import app.net.retrofit.JsonResponseConverter;
import app.network.NetworkClient;
import app.search.dialog.DrawHistoryPresenter;
import app.ui.rx.StatusCallback;

import com.pelmebex.phf.bean.LotteryResultBean;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.result.ResultFragment;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;
import okio.Okio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LotteryServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    LotteryServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void encodedRepliesReachTheResultPageAsPlainOnesDo() throws Exception {
        server = TestServer.start(TestServer.SAMPLE);
        // Encoding is switched on before the activity is built, so the page's first load is
        // already encoded.
        server.encoded = true;
        ResultFragment page = (ResultFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The first page holds 20 results, and their ids must match the sample's first 20 in
        // order.
        TestServer.waitFor(() -> page.results.size() == 20);
        assertEquals(ResultPageTest.idsOf(TestServer.SAMPLE).subList(0, 20),
                page.results.stream().map(LotteryResultBean::getId).collect(Collectors.toList()));
    }

    @Test
    public void everyRequestCarriesTheCommonHeadersAndANonZeroStatusIsAFailure() throws Exception {
        AtomicReference<Headers> seen = new AtomicReference<>();
        // Port 0 takes a free port; the handler records the request headers and answers HTTP 200
        // whose body has status -3.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            seen.set(ex.getRequestHeaders());
            byte[] body = "{\"status\":-3,\"msg\":\"refused\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            System.setProperty("lottery.base.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            // Reset after the base url changes, so the presenter's request reaches this server.
            NetworkClient.retrofit = null;
            AtomicReference<String> outcome = new AtomicReference<>();
            new DrawHistoryPresenter(new StatusCallback() {
                public void onNetworkError(int type) { outcome.set("network error"); }
                public void onDataChanged(int tag, Object value) { outcome.set("data"); }
                public void onErrorReported(int errno, String errmsg, int code) { outcome.set(errmsg + " " + code); }
            }).loadDrawHistory(null, 20);
            TestServer.waitFor(() -> outcome.get() != null);
            assertEquals("refused -3", outcome.get());
            Headers h = seen.get();
            assertEquals(List.of("android", "1.0", "en", "PH"), Arrays.asList(h.getFirst("p"), h.getFirst("v"), h.getFirst("l"), h.getFirst("country")));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void anEmptyBodyParsesToNoReply() throws Exception {
        // A body with no bytes and no media type; converting it yields null instead of throwing.
        ResponseBody empty = ResponseBody.create(null, 0, Okio.buffer(Okio.source(new ByteArrayInputStream(new byte[0]))));
        assertNull(new JsonResponseConverter<>(ApiResponse.class, new NetworkClient()).convert(empty));
    }

    @Test
    public void decodeBodyDecodesOnlyABodyStartingWithFourZeroBytes() throws Exception {
        server = TestServer.start(TestServer.SAMPLE);
        // The same url is read plain and then encoded, so both bodies carry the same reply.
        URL url = new URL(server.baseUrl() + "lottery/maxresultcount?lottery_key=Philippin_EZ2%20Lotto&issueCount=5&type=1");
        byte[] plain = read(url);
        server.encoded = true;
        byte[] encoded = read(url);
        // An encoded body starts with four zero bytes, the marker decodeBody looks for.
        assertArrayEquals(new byte[4], Arrays.copyOf(encoded, 4));

        NetworkClient client = new NetworkClient();
        String text = new String(plain, StandardCharsets.UTF_8);
        assertEquals(text, client.decodeBody(encoded));
        // The plain body has no marker, so decodeBody returns it unchanged.
        assertEquals(text, client.decodeBody(plain));
    }

    static byte[] read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }
}
