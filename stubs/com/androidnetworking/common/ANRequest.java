// Replacement for Fast Android Networking's com.androidnetworking.common.ANRequest: sends a form
// POST with HttpURLConnection on a worker thread, higher priorities first, and hands the answer
// or an ANError to the listener on the main thread.
package com.androidnetworking.common;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ANRequest {
    /**
     * A single worker sends requests one at a time here, so a slow request holds up the others;
     * the library runs several requests at once.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    private final String url;
    private final Map<String, String> bodyParameters;
    private final String contentType;
    private final Priority priority;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        bodyParameters = builder.bodyParameters;
        contentType = builder.contentType;
        priority = builder.priority;
    }

    public void getAsString(final StringRequestListener listener) {
        EXECUTOR.execute(new Job() {
            @Override
            public void run() {
                String body = null;
                int code = 0;
                Throwable failure = null;
                try {
                    // Sent with HttpURLConnection rather than the library's OkHttp client, so its
                    // interceptors, cache and client settings have no effect here.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(formBody().getBytes(StandardCharsets.UTF_8));
                    }
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : read(in);
                    connection.disconnect();
                } catch (Exception e) {
                    failure = e;
                }
                final boolean ok = failure == null && code >= 200 && code < 300;
                final String answer = body;
                // The HTTP code and the answer body end up only in the message here; the library's
                // ANError also returns them through getErrorCode and getErrorBody.
                final ANError error = ok ? null : new ANError(code, failure);
                AndroidNetworking.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onResponse(answer);
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        });
    }

    private String formBody() throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : bodyParameters.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Orders queued requests by priority, highest first. */
    private abstract class Job implements Runnable, Comparable<Job> {
        @Override
        public int compareTo(Job other) {
            return other.priority().ordinal() - priority().ordinal();
        }

        Priority priority() {
            return priority;
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private String contentType = "application/x-www-form-urlencoded";
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
