/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: HttpUtils downloads a
 * file and sends a multipart form over HttpURLConnection on a worker thread, and calls the
 * RequestCallBack back on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;
    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Saves url to target. autoResume continues a partial target with a Range request; autoRename
     * renames the file to the name the reply's Content-Disposition gives, in the same folder.
     */
    public void download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callBack) {
        handler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                File file = new File(target);
                long have = autoResume && file.isFile() ? file.length() : 0;
                conn = open(url);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                // A 416 reply to a Range request that starts at the file's full length is taken as
                // a finished download and delivered unchanged.
                if (code == 416 && have > 0) { // the file is already whole
                    deliver(callBack, new ResponseInfo<File>(file));
                    return;
                }
                if (code >= 300) {
                    fail(callBack, new HttpException(code + " " + conn.getResponseMessage()));
                    return;
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long length = conn.getContentLengthLong();
                try (InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file, append)) {
                    // On a 206 reply the count starts at the bytes already held and total adds
                    // them to Content-Length. For example, have=1000 and length=500 report
                    // progress from 1000 up to 1500. An unknown length reports total -1.
                    copy(in, out, append ? have : 0, length < 0 ? -1 : (append ? have : 0) + length,
                            false, callBack);
                }
                String disposition = conn.getHeaderField("Content-Disposition");
                Matcher name = FILENAME.matcher(disposition == null ? "" : disposition);
                if (autoRename && name.find()) {
                    File renamed = new File(file.getParentFile(), new File(name.group(1)).getName());
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
                deliver(callBack, new ResponseInfo<File>(file));
            } catch (IOException e) {
                fail(callBack, new HttpException(e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /** Sends params to url as a multipart/form-data body and delivers the reply text. */
    public void send(final HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        handler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                String boundary = "----HttpUtils" + System.nanoTime();
                conn = open(url);
                conn.setRequestMethod(method.name());
                conn.setDoOutput(true);
                // This stub always sends multipart/form-data, even when every part is a String.
                // xUtils 2 sends URL-encoded form fields when a RequestParams holds no file.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                long total = 0;
                for (Object[] part : params.getBodyParams()) {
                    total += part[1] instanceof File ? ((File) part[1]).length() : 0;
                }
                try (OutputStream out = conn.getOutputStream()) {
                    long sent = 0;
                    for (Object[] part : params.getBodyParams()) {
                        StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                                .append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
                        if (part[1] instanceof File) {
                            File file = (File) part[1];
                            String type = URLConnection.guessContentTypeFromName(file.getName());
                            head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                                    .append("Content-Type: ")
                                    .append(type == null ? "application/octet-stream" : type)
                                    .append("\r\n\r\n");
                            out.write(head.toString().getBytes("UTF-8"));
                            try (InputStream in = new FileInputStream(file)) {
                                sent = copy(in, out, sent, total, true, callBack);
                            }
                        } else {
                            head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
                                    .append(part[1] == null ? "" : part[1]);
                            out.write(head.toString().getBytes("UTF-8"));
                        }
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                }
                int code = conn.getResponseCode();
                if (code >= 300) {
                    fail(callBack, new HttpException(code + " " + conn.getResponseMessage()));
                    return;
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    copy(in, reply, 0, conn.getContentLengthLong(), false, callBack);
                }
                deliver(callBack, new ResponseInfo<String>(reply.toString("UTF-8")));
            } catch (IOException e) {
                fail(callBack, new HttpException(e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    /** Copies in to out, reporting the running count to onLoading, and returns the new count. */
    private long copy(InputStream in, OutputStream out, long current, long total,
            boolean isUploading, RequestCallBack<?> callBack) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
            current += n;
            final long now = current;
            // Progress is posted on every 8192-byte read with no throttling. xUtils 2 limits
            // onLoading calls by the callback's rate, which defaults to one second.
            handler.post(() -> callBack.onLoading(total, now, isUploading));
        }
        return current;
    }

    private <T> void deliver(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        handler.post(() -> callBack.onSuccess(info));
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException error) {
        handler.post(() -> callBack.onFailure(error, error.getMessage()));
    }
}
