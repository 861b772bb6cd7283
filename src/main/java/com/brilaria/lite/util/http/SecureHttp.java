/*
 * Performs a blocking HTTP GET with ten-second connect and read timeouts, sends the caller's
 * headers if any, and returns the body decoded as UTF-8. A status outside 200–299 becomes an
 * HttpException carrying that status. Any other failure, such as a malformed URL, an I/O error or
 * a timeout, becomes an HttpException with status -999, so callers catch one exception type.
 */
package com.brilaria.lite.util.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求
 */
public final class SecureHttp {

    /**
     * GET 请求，返回响应文本；非2xx抛出带状态码的 HttpException，网络错误的状态码为 -999
     */
    public static String request(String url, Map<String, String> headers) throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // getResponseCode sends the request; a 404, for example, throws with statusCode 404
            // before any body is read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, "http status " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (HttpException e) {
            // Rethrown unchanged so the generic catch below does not rewrap a real status code as
            // -999.
            throw e;
        } catch (Exception e) {
            throw new HttpException(-999, e.toString());
        } finally {
            // Runs on success and on every failure; connection is still null only when building
            // the URL or opening the connection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static final class HttpException extends Exception {
        public final int statusCode;

        public HttpException(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }
}
