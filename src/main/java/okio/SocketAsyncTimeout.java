/*
 * AsyncTimeout bound to one socket: when the timeout fires the socket is closed, and timeouts are
 * reported as a SocketTimeoutException carrying the original cause.
 */
package okio;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

final class SocketAsyncTimeout extends AsyncTimeout {
    private final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    /**
     * Always returns a new SocketTimeoutException with the message "timeout", and the cause is
     * attached only when one is given.
     */
    @Override // okio.AsyncTimeout
    protected final IOException newTimeoutException(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    /**
     * Closing the socket makes reads or writes blocked on it fail, which is how the timeout takes
     * effect.
     */
    @Override // okio.AsyncTimeout
    protected final void timedOut() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (AssertionError e) {
            // An AssertionError that StreamUtils does not judge ignorable is rethrown; an
            // ignorable one is only logged, like every other exception.
            if (!StreamUtils.isIgnorableAssertionError(e)) {
                throw e;
            }
            StreamLogger.getLogger().log(Level.WARNING, "Failed to close timed out socket " + socket, (Throwable) e);
        } catch (Exception e2) {
            StreamLogger.getLogger().log(Level.WARNING, "Failed to close timed out socket " + socket, (Throwable) e2);
        }
    }
}
