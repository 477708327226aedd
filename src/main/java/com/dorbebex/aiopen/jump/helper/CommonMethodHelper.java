/*
 * Static entry points that send one of three commonAbility requests (close, query state, unbind)
 * through the shared AIOpenCallClient, each enqueued with its own callback class. Close and unbind
 * first pass null to the client's setupStateListener; query leaves it as it is and reports to the
 * given listener on the main thread.
 */
package com.dorbebex.aiopen.jump.helper;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.manager.AIOpenCallClient;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest$Builder;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.listener.UnbindListener;
import com.dorbebex.aiopen.jump.listener.YOYOStateListener;

public class CommonMethodHelper {
    private static final String TAG = "CommonMethodHelper->";

    public static void closeYOYO(){
        AIOpenLog.i(TAG, "closeYOYO");
        AIOpenCallClient.get().setupStateListener(null);
        AIOpenRequest request = new AIOpenRequest$Builder().setMethod("commonAbility")
                .setParams("CLOSE_YOYO").build();
        AIOpenCallClient.get().newCall(request).enqueue(new CloseCallback());
    }

    @Deprecated

    public static void queryStatus(@NonNull YOYOStateListener YOYOStateListener){
        AIOpenLog.i(TAG, "queryStatus");
        AIOpenRequest request = new AIOpenRequest$Builder().setMethod("commonAbility")
                .setParams("QUERY_YOYO_STATE").build();
        // The caller's listener is wrapped by QueryStatusCallback, which turns the response into
        // either a DialogState or an error.
        AIOpenCallClient.get().newCall(request).enqueue(new QueryStatusCallback(YOYOStateListener));
    }

    public static void unBind(@NonNull UnbindListener unbindListener){
        AIOpenLog.i(TAG, "unBind");
        AIOpenCallClient.get().setupStateListener(null);
        AIOpenRequest request = new AIOpenRequest$Builder().setMethod("commonAbility")
                .setParams("UNBIND").build();
        // UnbindCallback maps code 200 to onSuccess and any other code to onError, both on the
        // main thread.
        AIOpenCallClient.get().newCall(request).enqueue(new UnbindCallback(unbindListener));
    }
}
