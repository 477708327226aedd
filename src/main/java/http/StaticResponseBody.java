/*
 * Response body built from fixed values: a content type string, a length and an already open
 * source. The length and source are returned as given. contentType parses the string again on each
 * call and returns null when the string is null or does not parse.
 */
package http;

import httpcore.MediaType;
import httpcore.MediaTypeParser;
import httpcore.ResponseBody;

import okio.SelectableBufferedSource;

/**
 * 静态响应体
 */
public final class StaticResponseBody extends ResponseBody {
    private final String contentTypeText;
    private final long contentLength;
    private final SelectableBufferedSource source;

    public StaticResponseBody(String $contentTypeText, long $contentLength, SelectableBufferedSource $source) {
        this.contentTypeText = $contentTypeText;
        this.contentLength = $contentLength;
        this.source = $source;
    }

    @Override
    public final long contentLength() {
        return contentLength;
    }

    @Override
    public final MediaType contentType() {
        if (null != contentTypeText) {
            int $initMarker = MediaType.INIT_MARKER;
            try {
                return MediaTypeParser.parse(contentTypeText);
            } catch (IllegalArgumentException $exception) {
                // A malformed type string yields null rather than an exception, the same result as
                // a null string.
                return null;
            }
        }

        return null;
    }

    @Override
    public final SelectableBufferedSource source() {
        return source;
    }
}
