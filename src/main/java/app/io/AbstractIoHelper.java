/*
 * Abstract base for list fetching and request dispatch, with a shared static instance slot and
 * static helpers for combining hashes and closing streams.
 */
package app.io;

import app.stream.CornerException;
import app.dispatch.DispatchRequest;
import app.reflect.ReflectionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class AbstractIoHelper {
    public static AbstractIoHelper instance;

    public AbstractIoHelper() {
    }

    public static int hashCombine(int value, int hash) {
        // Integer.hashCode(value) is value itself, so value 2 and hash 1 give (2 + 1) * 31 = 93.
        return (Integer.hashCode(value) + hash) * 31;
    }

    public static void spin() {
        spin();
    }

    public static void closeQuietly(InputStream inputStream) {
        // Null streams are ignored, and a close failure is logged, never rethrown.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException unused) {
                ReflectionHelper.logErrorWithTag("IOUtil", "closeSecure IOException");
            }
        }
    }

    public abstract List fetchList(String str, List list);

    public abstract void dispatch(DispatchRequest request) throws CornerException;

    public AbstractIoHelper(int i) {
    }
}
