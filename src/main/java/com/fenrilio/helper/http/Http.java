/*
 * Process-wide singleton holding the settings AsyRequest uses: whether log prints, an optional
 * factory for a waiting dialog, and installation of DiskCache as the default ResponseCache.
 * AsyRequest calls showDialog on the caller's thread and dismissDialog on the main thread; the
 * dialog passes between them untyped, and dismissDialog uses whichever factory is set at that
 * moment. DiskCache stores bodies of GET 200 responses as files named by a UUID derived from the
 * URI, writes through a temporary file renamed into place, and trims the directory oldest first
 * after each write.
 */
package com.fenrilio.helper.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求的全局设置（单例）：请求日志开关、响应缓存目录与大小、请求时的等待对话框。
 */
public class Http {

    private static final Http INSTANCE = new Http();

    /**
     * Off by default, so log prints nothing until setIsLog(true).
     */
    private boolean isLog;
    private OnStartEndCreateDialog<?> onStartEndCreateDialog;

    private Http() {
    }

    public static Http getInstance() {
        return INSTANCE;
    }

    /**
     * 开启日志时打印 tag+msg，并原样返回 msg。
     */
    public String log(String tag, String msg) {
        if (isLog) {
            // Printed to standard output.
            System.out.println(tag + msg);
        }
        return msg;
    }

    public void setIsLog(boolean isLog) {
        this.isLog = isLog;
    }

    /**
     * 以 dirPath 为目录、maxSize 字节为上限安装响应缓存；目录建不成时不设缓存。
     */
    public void setCache(String dirPath, long maxSize) {
        File dir = new File(dirPath);
        if (dir.isDirectory() || dir.mkdirs()) {
            // setDefault replaces the process-wide ResponseCache, so a later setCache call swaps
            // in a new DiskCache.
            ResponseCache.setDefault(new DiskCache(dir, maxSize));
        } else {
            log("Http->", "cache dir unavailable: " + dirPath);
        }
    }

    public <D> void setOnStartEndCreateDialog(OnStartEndCreateDialog<D> onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    /** 创建并显示等待对话框；未设置时返回 null。 */
    Object showDialog(Context context) {
        // Goes through the generic helper so the factory's onCreate and show agree on one dialog
        // type D.
        return show(onStartEndCreateDialog, context);
    }

    private static <D> Object show(OnStartEndCreateDialog<D> creator, Context context) {
        if (creator == null) {
            return null;
        }
        D dialog = creator.onCreate(context);
        creator.show(dialog);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    void dismissDialog(Object dialog) {
        // The cast assumes the factory set now is the one that created the dialog; a null dialog,
        // from a call with no factory, is skipped.
        if (dialog != null && onStartEndCreateDialog != null) {
            ((OnStartEndCreateDialog<Object>) onStartEndCreateDialog).dismiss(dialog);
        }
    }

    /**
     * 请求开始时创建并显示、结束时关闭的对话框。
     */
    public interface OnStartEndCreateDialog<D> {
        D onCreate(Context context);

        void show(D dialog);

        void dismiss(D dialog);
    }

    /**
     * 磁盘响应缓存：保存 GET 的 200 应答正文；请求带 "Cache-Control: max-stale=N" 且副本不超过 N 秒时由副本应答。
     */
    static class DiskCache extends ResponseCache {
        private final File dir;
        private final long maxSize;

        DiskCache(File dir, long maxSize) {
            this.dir = dir;
            this.maxSize = maxSize;
        }

        private File file(URI uri) {
            // nameUUIDFromBytes gives the same name for the same URI string, so get finds the file
            // that put wrote.
            return new File(dir, UUID.nameUUIDFromBytes(uri.toString().getBytes()).toString());
        }

        @Override
        public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
            // stale stays -1 unless a GET request carries max-stale=N, and -1 means no cached
            // answer.
            long stale = -1;
            List<String> values = headers.get("Cache-Control");
            if ("GET".equals(method) && values != null) {
                for (String v : values) {
                    if (v.startsWith("max-stale=")) {
                        // Example: "max-stale=86400" gives 86400; a value that is not a number
                        // throws NumberFormatException out of get.
                        stale = Long.parseLong(v.substring(10).trim());
                    }
                }
            }
            final File f = file(uri);
            // Age is measured from the file's modification time: with stale 86400, a file written
            // 90000 seconds ago is refused.
            if (stale < 0 || !f.isFile() || System.currentTimeMillis() - f.lastModified() > stale * 1000) {
                return null;
            }
            return new CacheResponse() {
                @Override
                public Map<String, List<String>> getHeaders() {
                    Map<String, List<String>> map = new HashMap<>();
                    // The null key holds the status line, as in URLConnection header maps.
                    map.put(null, Collections.singletonList("HTTP/1.1 200 OK"));
                    return map;
                }

                @Override
                public InputStream getBody() throws IOException {
                    return new FileInputStream(f);
                }
            };
        }

        @Override
        public CacheRequest put(URI uri, URLConnection conn) throws IOException {
            // Only successful GET responses are stored, and only while the cache directory exists.
            if (!(conn instanceof HttpURLConnection) || !"GET".equals(((HttpURLConnection) conn).getRequestMethod())
                    || ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_OK || !dir.isDirectory()) {
                return null;
            }
            final File f = file(uri);
            // The body goes to a .tmp file first, so get never sees a partly written file under
            // the final name.
            final File tmp = new File(f.getPath() + ".tmp");
            // A one-element array lets the anonymous classes share the abort flag.
            final boolean[] aborted = {false};
            final OutputStream out = new FileOutputStream(tmp) {
                @Override
                public void close() throws IOException {
                    super.close();
                    // An aborted write or a failed rename discards the temporary file.
                    if (aborted[0] || !tmp.renameTo(f)) {
                        tmp.delete();
                    }
                    // Trimming runs after each completed or aborted write.
                    trim();
                }
            };
            return new CacheRequest() {
                @Override
                public OutputStream getBody() {
                    return out;
                }

                @Override
                public void abort() {
                    aborted[0] = true;
                    try {
                        // abort closes the stream itself, so the close override runs with the flag
                        // set and deletes the temporary file.
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        /** 总大小超过上限时先删最旧的文件。 */
        private void trim() {
            // listFiles returns null when dir cannot be listed.
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            // Oldest first by modification time: with maxSize 100 and files of 60, 50 and 40 bytes
            // from oldest to newest, only the 60-byte file goes, leaving 90.
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (int i = 0; i < files.length && total > maxSize; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }
}
