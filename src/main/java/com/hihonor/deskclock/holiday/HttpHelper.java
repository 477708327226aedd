package com.hihonor.deskclock.holiday;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.network.HttpClientHolder;
import app.util3.Logger2;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET of one file from the holiday server with the given headers; the response is handed to the
 * response handler, whose answer is the result. The path is a full URL, or a path under the app's
 * server base URL.
 */
public class HttpHelper<T> {
    private final ResponseHandler<T> handler;
    private final Context context;

    public HttpHelper(ResponseHandler<T> handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Null when the request could not be sent or read (no network, bad URL, I/O error).
     */
    public T request(HashMap headers, String path) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(resolveUrl(path)).get();
        } catch (IllegalArgumentException e) {
            Logger2.error("HttpHelper", "invalid url for " + path);
            return null;
        }
        if (headers != null) {
            for (Object entry : headers.entrySet()) {
                Map.Entry header = (Map.Entry) entry;
                builder.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        }
        try (Response response = HttpClientHolder.getClient().newCall(builder.build()).execute()) {
            return handler.handleResponse(toHttpResponse(response));
        } catch (IOException e) {
            Logger2.error("HttpHelper", "request failed: " + e);
        } catch (Exception e) {
            Logger2.error("HttpHelper", "request error: " + e.getClass().getName());
        }
        return null;
    }

    private String resolveUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return AppConfig.getBaseUrl(context) + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * The same response as the Apache response types that the handler reads: status, all
     * headers and the whole body.
     */
    private static HttpResponse toHttpResponse(Response response) throws IOException {
        BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.code(),
                response.message());
        for (int i = 0; i < response.headers().size(); i++) {
            httpResponse.addHeader(response.headers().name(i), response.headers().value(i));
        }
        ResponseBody body = response.body();
        ByteArrayEntity entity = new ByteArrayEntity(body == null ? new byte[0] : body.bytes());
        MediaType type = body == null ? null : body.contentType();
        if (type != null) {
            entity.setContentType(type.toString());
        }
        httpResponse.setEntity(entity);
        return httpResponse;
    }
}
