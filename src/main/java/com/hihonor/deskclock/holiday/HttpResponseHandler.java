/*
 * Turns an Apache HTTP response into a single string for HttpHelper. On 200 it joins the ETag
 * header and the UTF-8 body as "etag=body", and otherwise it returns the bare status code, such as
 * "304". DownloadChineseRecessHelper splits on "=" to get both parts back.
 */
package com.hihonor.deskclock.holiday;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

import app.util3.Logger2;

public class HttpResponseHandler<T> implements ResponseHandler<T> {
    @Override
    public final T handleResponse(HttpResponse response) throws IOException {
        if (response == null) {

            // A null result fails the callers' instanceof String check and is treated as an empty
            // download.
            return null;
        }
        int status = response.getStatusLine().getStatusCode();
        Logger2.log("HttpResponseHandler", "statusCode = " + status);
        if (status == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            Header[] headers = response.getAllHeaders();
            String etag = null;
            // The first header named "ETag" is used; header names are case-insensitive (HTTP/2
            // sends them in lower case).
            for (Header header : headers) {
                if ("ETag".equalsIgnoreCase(header.getName())) {
                    etag = header.getValue();

                    break;
                }
            }
            String data = EntityUtils.toString(entity, "UTF-8");
            // With no ETag header, string concatenation makes the prefix the text "null". The
            // unchecked cast assumes T is String.
            return (T) (etag + "=" + data);
        } else {
            return (T) Integer.toString(status);
        }
    }
}
