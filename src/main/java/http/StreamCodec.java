/*
 * Steps of one HTTP stream: preparing the request, running it with execute or enqueue with a
 * Callback, opening request and response bodies, reading content length, cancelling, and exposing
 * its Exchange.
 */
package http;

import java.io.IOException;

import httpcore.Callback;
import httpcore.RequestBody;
import httpcore.Response;

import connection.Exchange;

import okio.Sink;
import okio.Source;

public interface StreamCodec {
    void enqueue(Callback callback) throws IOException;

    void execute() throws IOException;

    void prepareRequest() throws IOException;

    void cancel();

    Source openResponseBody(Response $response);

    long contentLength(Response $response);

    Sink openSource(long contentLength, Callback callback);

    RequestBody openSink(boolean emptyBody) throws IOException;

    Exchange getExchange();
}
