/*
 * Robolectric tests of the request classes, run against the server object the tests share and, in
 * the first test, a local recording server. Every request goes through run, which opens a fresh
 * activity, calls execute and waits until one more callback line is logged. Each line records the
 * outcome, the type, the toast and whether the callback ran off the main thread.
 */
package com.fenrilio.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.fenrilio.helper.http.AsyCallBack;
import com.mivinia.yke.JobBase;
import com.mivinia.yke.conn.JsonAgencyAsyPost;
import com.mivinia.yke.conn.JsonFeedShowAsyGet;
import com.mivinia.yke.conn.JsonGoodsListAsyGet;
import com.mivinia.yke.conn.JsonLoginAsyPost;
import com.mivinia.yke.conn.JsonNumberAsyGet;
import com.mivinia.yke.dialog.CustomProgressDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Request framework rules (AsyGet/AsyPost/Http) under every server job: 3-15, 18, 20-27. */
public class HttpRulesTest extends JobBase {

    /**
     * Holds one line per callback in arrival order. run reads the entry at the index where it
     * started.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the parsed success results in arrival order, and the cache test checks them by index.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Returns a fresh callback that records both outcomes as lines such as "ok 3 ok" or "fail 2 ".
     * It appends " off-main" when the callback runs off the main looper.
     */
    private <T> AsyCallBack<T> cb() {
        return new AsyCallBack<T>() {
            @Override
            public void onSuccess(String toast, int type, T t) {
                results.add(t);
                calls.add("ok " + type + " " + toast + main());
            }

            @Override
            public void onFail(String toast, int type) {
                calls.add("fail " + type + " " + toast + main());
            }
        };
    }

    private static String main() {
        return Looper.myLooper() == Looper.getMainLooper() ? "" : " off-main";
    }

    /**
     * Returns the first line logged after entry, so each request it starts has to call back before
     * the next one runs.
     */
    private String run(Consumer<Activity> execute) {
        int n = calls.size();
        execute.accept(Robolectric.buildActivity(Activity.class).setup().get());
        waitFor(() -> calls.size() > n);
        return calls.get(n);
    }

    @Test
    public void requestLineQueryFormAndCacheHeaderComeFromTheClass() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer rec = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rec.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Cache-Control")
                    + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":\"500\",\"message\":\"x\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        rec.start();
        // Pointing http.proxyPort at the recorder routes every request through it as a proxy, so
        // each recorded URI is the full service URL. The recorder's reply, always code 500, ends
        // each call.
        System.setProperty("http.proxyPort", String.valueOf(rec.getAddress().getPort()));
        try {
            JsonNumberAsyGet number = new JsonNumberAsyGet("7", "1", null, "2", cb());
            run(a -> number.execute(a, false, 1));
            // Changing the field after construction shows up in the next request, so the query is
            // built from the fields at execute time.
            number.sex = "1";
            run(a -> number.execute(a, false, 1));
            run(a -> new JsonLoginAsyPost("13800000001", "a b&c", "D-1", cb()).execute(a, false, 1));
            run(a -> new JsonGoodsListAsyGet("9", null, null, "2", cb()).execute(a, false, 1));
        } finally {
            rec.stop(0);
        }
        String service = "http://203.0.113.1:8012/index.php/";
        // The null constructor argument adds no pair to the query. This plain GET sends neither
        // header and has an empty body.
        assertEquals("GET " + service + "Api/Number/index?userid=7&cityid=1&sex=2 null null ", seen.get(0));
        assertEquals("GET " + service + "Api/Number/index?userid=7&cityid=1&sex=1 null null ", seen.get(1));
        // The login fields are form-encoded, so the space becomes + and & becomes %26.
        assertEquals("POST " + service + "Api/Login/sel null application/x-www-form-urlencoded username=13800000001&password=a+b%26c&equipment=D-1", seen.get(2));
        // Of the four requests, only the goods-list GET carries Cache-Control max-stale=86400.
        // That header accepts a cached answer up to 86400 seconds stale.
        assertEquals("GET " + service + "Api/Goods/goodslist?typeoneid=9&pagelist=2 max-stale=86400 null ", seen.get(3));
    }

    @Test
    public void outcomesReachMainThreadCallbacksWithTheirTypeAndDialog() throws Exception {
        // Expects a success on the main thread with type 3 and the server's toast.
        assertEquals("ok 3 ok", run(a -> new JsonLoginAsyPost("13800000002", "123456", "DEVICE-0002", cb()).execute(a, false, 3)));
        Dialog[] dialog = new Dialog[1];
        // With the dialog flag true, a CustomProgressDialog shows while the request runs and is
        // dismissed once the refusal arrives.
        assertEquals("fail 7 您已经是经销商", run(a -> {
            new JsonAgencyAsyPost("1", "n", "i", "t", "", cb()).execute(a, true, 7);
            dialog[0] = ShadowDialog.getLatestDialog();
            assertTrue(dialog[0] instanceof CustomProgressDialog && dialog[0].isShowing());
        }));
        assertFalse(dialog[0].isShowing());
        // An unknown user gives a failure with an empty toast.
        assertEquals("fail 2 ", run(a -> new JsonNumberAsyGet("99", "", "", "", cb()).execute(a, false, 2)));
        assertTrue(run(a -> new JsonFeedShowAsyGet("99", cb()).execute(a, false, 4)).startsWith("fail 4 "));
        // Binding a socket and then closing it leaves a port with nothing listening, so the next
        // request fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        String fail = run(a -> new JsonLoginAsyPost("13800000002", "123456", "DEVICE-0002", cb()).execute(a, false, 5));
        // The connection failure must still reach onFail on the main thread, with some text after
        // the 7-character "fail 5 " prefix.
        assertTrue(fail, fail.startsWith("fail 5 ") && fail.length() > 7 && !fail.endsWith("off-main"));
    }

    @Test
    public void cachedGetIsAnsweredFromTheCache() throws Exception {
        JsonGoodsListAsyGet list = new JsonGoodsListAsyGet("1", null, null, "1", cb());
        run(a -> list.execute(a, false, 1));
        // Changes the first item's title in the server data after the first answer has arrived.
        synchronized (server) {
            server.data().getJSONArray("types").getJSONObject(0).getJSONArray("subs").getJSONObject(0).put("title", "changed");
        }
        // This is the same request again, and the expected result keeps the old title, so the
        // answer comes from the cache.
        run(a -> list.execute(a, false, 1));
        // A different pagelist value makes a different request, so it reaches the server and sees
        // the changed title.
        list.pagelist = "01";
        run(a -> list.execute(a, false, 1));
        assertEquals("安卓应用", ((JsonGoodsListAsyGet.Info) results.get(0)).dataBeanList.get(0).title);
        assertEquals("安卓应用", ((JsonGoodsListAsyGet.Info) results.get(1)).dataBeanList.get(0).title);
        assertEquals("changed", ((JsonGoodsListAsyGet.Info) results.get(2)).dataBeanList.get(0).title);
    }
}
