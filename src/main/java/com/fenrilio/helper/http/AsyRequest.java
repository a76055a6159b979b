/*
 * Runs one HTTP request per execute call. On the calling thread it shows the optional dialog,
 * builds the URL from the class annotations and reads the parameters; a new Thread then performs
 * the request, parses the JSON and posts the outcome to the main Looper, where the dialog is
 * dismissed and onSuccess or onFail is called. A request succeeds only when parser returns
 * non-null. Http supplies the dialog, the logging and the response cache that the connection
 * consults.
 */
package com.fenrilio.helper.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * AsyGet 与 AsyPost 共用的执行过程：地址为 @HttpServer + @HttpInlet，参数为具体请求类的 public 实例字段（执行时读取，
 * 跳过 null），在后台线程请求，在主线程回调。
 */
abstract class AsyRequest<T> {

    /** parser 返回 null 时交给 onFail 的提示。 */
    public String TOAST;

    private final AsyCallBack<T> callBack;
    private final boolean post;

    AsyRequest(AsyCallBack<T> callBack, boolean post) {
        this.callBack = callBack;
        this.post = post;
    }

    protected abstract T parser(JSONObject json);

    public void execute(Context context, boolean showDialog) {
        // The default type 1 is handed back to the callbacks unchanged.
        execute(context, showDialog, 1);
    }

    public void execute(Context context, boolean showDialog, final int type) {
        final Object dialog = showDialog ? Http.getInstance().showDialog(context) : null;
        // Both annotations are required; without either, getAnnotation returns null and this
        // throws before any thread starts.
        final String url = getClass().getAnnotation(HttpServer.class).value()
                + getClass().getAnnotation(HttpInlet.class).value();
        // Parameters are read here on the caller's thread, so field changes after execute returns
        // do not affect this request.
        final String params = params();
        final HttpCache cache = getClass().getAnnotation(HttpCache.class);
        new Thread() {
            @Override
            public void run() {
                String toast;
                T result = null;
                boolean ok = false;
                try {
                    // A body that is not JSON throws here and is reported as a network failure,
                    // not a parse failure.
                    JSONObject json = new JSONObject(request(url, params, cache));
                    try {
                        result = parser(json);
                        // Success depends only on what parser returns; null becomes onFail with
                        // TOAST, or an empty string when TOAST is unset.
                        ok = result != null;
                        // optString gives an empty string when the response has no message.
                        toast = ok ? json.optString("message") : (TOAST == null ? "" : TOAST);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast = "数据解析失败";
                    }
                } catch (Exception e) {
                    Http.getInstance().log(url + " ->", String.valueOf(e));
                    toast = "网络连接失败";
                }
                // Copied into finals so the Runnable can capture them.
                final boolean success = ok;
                final String message = toast;
                final T t = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the callback, so the dialog closes even if the callback
                        // throws.
                        Http.getInstance().dismissDialog(dialog);
                        try {
                            if (success) {
                                callBack.onSuccess(message, type, t);
                            } else {
                                callBack.onFail(message, type);
                            }
                        } catch (Exception e) {
                            // Exceptions from the callbacks are printed and go no further.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }

    /** 具体类到本类之间声明的 public 实例字段，URL 编码成 a=1&b=2。 */
    private String params() {
        StringBuilder sb = new StringBuilder();
        try {
            // The walk stops at AsyGet or AsyPost, so only fields declared below them are sent;
            // public fields of this class such as TOAST are never reached.
            for (Class<?> c = getClass(); c != AsyGet.class && c != AsyPost.class && c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isPublic(m) || Modifier.isStatic(m)) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(this);
                    if (value != null) {
                        // Example: public fields page = 1 and name = "a b" give page=1&name=a+b,
                        // and a null field is left out; getDeclaredFields has no guaranteed order,
                        // so parameter order can vary.
                        sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(f.getName(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            // An error ends the walk, and the parameters built so far are still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String request(String url, String params, HttpCache cache) throws Exception {
        if (!post && params.length() > 0) {
            // For GET, parameters go into the query string, joined with & when the URL already has
            // a query.
            url += (url.contains("?") ? "&" : "?") + params;
        }
        Http.getInstance().log((post ? "POST " : "GET ") + url + " ", params);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A connect or read timeout of 15 seconds throws and ends as the network-failure message.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (cache != null) {
            // This header value is what Http.DiskCache parses to decide whether a stored copy may
            // answer.
            conn.setRequestProperty("Cache-Control", cache.name() + "=" + cache.time());
        }
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
        }
        // getInputStream throws for status codes of 400 and above, so such responses are reported
        // as network failures.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // log returns the body unchanged, so this logs and returns it in one step.
        return Http.getInstance().log(url + " ->", bytes.toString("UTF-8"));
    }
}
