/*
 * Sends one blocking JSON POST over HttpURLConnection and parses the reply body as a JSON object.
 * The connection is released in the finally block whether the exchange succeeds or throws.
 */
package com.dalvilix.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /**
     * Applies to connecting and to each read, so a silent server fails after about five seconds at
     * either stage.
     */
    private static final int TIMEOUT_MS = 5000;

    /**
     * POSTs body as JSON to url and returns the JSON object it answers; call it off the main
     * thread. Throws when the server can't be reached or answers no JSON object.
     */
    public static JSONObject postJson(String url, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an error status of 400 and up, so such an answer reaches
            // the caller as an exception, not as a body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Collects the whole body before parsing and decodes it as UTF-8, whatever charset the
            // response declares.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
