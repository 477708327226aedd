/*
 * Fixed table of error results. Each constant pairs a numeric result code with a short message.
 * Callers read first as the code and second as the message when they build an AIOpenResponse or
 * call AidlManager.callbackError.
 */
package evvoTor;

import android.util.Pair;

public class AIOpenErrors {
    /**
     * Code 0 is the only non-error entry. The error codes run from 1001 to 1012 with no gaps, so a
     * new error would take 1013.
     */
    public static final Pair<Integer, String> defaultResult = Pair.create(0, "default");
    public static final Pair<Integer, String> methodEmptyResult = Pair.create(1001,
            "request.Method is empty");
    public static final Pair<Integer, String> dataTooLargeResult = Pair.create(1002, "data too large");
    public static final Pair<Integer, String> connectFailedResult = Pair.create(1003,
            "service connection failed");
    public static final Pair<Integer, String> bindExceptionResult = Pair.create(1004,
            "service bind exception");
    public static final Pair<Integer, String> unbindExceptionResult = Pair.create(1005,
            "callback unbind exception");
    public static final Pair<Integer, String> bindTimeoutResult =
            Pair.create(1006, "callback service bind timeout");
    public static final Pair<Integer, String> nullBindingResult = Pair.create(1007,
            "service binding callback onNullBinding");

    /**
     * IpcCallImpl sends this when its delayed check fires and the callback is not yet marked
     * called.
     */
    public static final Pair<Integer, String> timeoutResult = Pair.create(1008, "request timeout");
    public static final Pair<Integer, String> requestExceptionResult =
            Pair.create(1009, "request an exception occurs");

    /**
     * RequestCommand reports this when handing the remote call to the shared pool throws.
     */
    public static final Pair<Integer, String> threadPoolExceptionResult =
            Pair.create(1010, "thread pool an exception occurs");

    public static final Pair<Integer, String> contextEmptyResult =
            Pair.create(1011, "context empty");

    public static final Pair<Integer, String> requestNullResult =
            Pair.create(1012, "request is null");
}
