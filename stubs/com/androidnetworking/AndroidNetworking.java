/*
 * Stand-in for Fast Android Networking, which no registry here serves: only the calls that the app
 * makes. Each request is a real JSON POST over HttpURLConnection on a background thread, and its
 * listener is called on the main thread.
 */
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jacksonandroidnetworking.JacksonParserFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidNetworking {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    public static void initialize(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    // Replies are read with org.json, so the parser factory has nothing to do here.
    public static void setParserFactory(JacksonParserFactory factory) {
    }

    public static Request post(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private JSONObject body;

        private Request(String url) {
            this.url = url;
        }

        public Request addJSONObjectBody(JSONObject body) {
            this.body = body;
            return this;
        }

        // Every request starts at once, so tag and priority change nothing.
        public Request setTag(Object tag) {
            return this;
        }

        public Request setPriority(Priority priority) {
            return this;
        }

        public Request build() {
            return this;
        }

        /**
         * A network failure, a status other than 2xx or a reply that is not JSON reaches onError.
         */
        public void getAsJSONObject(JSONObjectRequestListener listener) {
            EXECUTOR.execute(() -> {
                try {
                    JSONObject response = new JSONObject(send());
                    mainHandler.post(() -> listener.onResponse(response));
                } catch (Exception e) {
                    mainHandler.post(() -> listener.onError(new ANError(e)));
                }
            });
        }

        private String send() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }
}
