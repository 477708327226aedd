/*
 * Wraps an IOException as an unchecked exception and records later failures as suppressed
 * exceptions on the first one.
 */
package app.net;

import java.io.IOException;

public final class ExceptionHolder extends RuntimeException {
    private final IOException original;
    private IOException last;

    public ExceptionHolder(IOException cause) {
        super(cause);
        this.original = cause;
        this.last = cause;
    }

    /**
     * The original keeps every failure passed here as suppressed; last always becomes the most
     * recent one.
     */
    public final void addSuppressedFailure(IOException failure) {
        this.original.addSuppressed(failure);
        this.last = failure;
    }

    public final IOException getOriginal() {
        return this.original;
    }

    public final IOException getLast() {
        return this.last;
    }
}
