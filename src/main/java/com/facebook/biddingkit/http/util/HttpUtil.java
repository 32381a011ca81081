package com.facebook.biddingkit.http.util;

import com.facebook.biddingkit.http.client.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The kit's HTTP calls. */
public class HttpUtil {
    private static final Executor NOTICES = Executors.newSingleThreadExecutor();

    /** POSTs body and waits for the answer; null when the call fails. */
    public static HttpResponse post(String url, int timeoutMs, String body, String contentType, boolean readBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            String text = "";
            if (readBody) {
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                text = read(in);
            }
            return new HttpResponse(status, text, String.valueOf(conn.getHeaderFields()));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** GETs url in the background (win and loss notices); the answer is not read. */
    public static void sendNotice(final String url, final int timeoutMs) {
        NOTICES.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeoutMs);
                    conn.setReadTimeout(timeoutMs);
                    conn.getResponseCode();
                } catch (Exception e) {
                    // a notice that fails is not retried
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
