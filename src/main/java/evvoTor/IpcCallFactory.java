/*
 * Process-wide factory that pairs a request with its callback as a Task. The IpcCallImpl it
 * returns does nothing until something invokes its run method.
 */
package evvoTor;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;

public class IpcCallFactory {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final IpcCallFactory INSTANCE = new IpcCallFactory();

    public Task createCall(AIOpenRequest request, @NonNull AIOpenResponseCallback callback) {
        return new IpcCallImpl(request, callback);
    }

    public static IpcCallFactory getInstance() {
        return INSTANCE;
    }

}
