/*
 * Sends a jump request for a deeplink to the remote service. jump first rejects an empty space
 * code and fast repeated clicks, reporting each through the listener with an ErrorCodes pair.
 * Otherwise jumpByAidl serializes the JumpInfo to JSON as the params, uses the deeplink as the
 * method and attaches a Bundle built from the optional RealTimeJumpParam. It then enqueues the
 * call with an OpenResultCallback.
 */
package ixdaTra;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbebex.aiopen.base.ipc.manager.AIOpenCallClient;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest$Builder;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.bean.request.RealTimeJumpParam;
import com.dorbebex.aiopen.jump.bean.result.JumpInfo;
import com.dorbebex.aiopen.jump.bean.result.OpenResult;
import com.dorbebex.aiopen.jump.listener.OpenResultListener;

import java.util.HashMap;

/**
 * JumpHelper
 */
public class JumpHelper {
    private static final String TAG = "JumpHelper->";
    private static final String KEY_QUERY = "query";
    private static final String KEY_EXTEND_PARAMS = "extendParams";
    private static final String KEY_DIALOG_PAGE_PROPERTIES = "dialogPageProperties";

    /**
     * buildBundle
     *
     * @param realTimeJumpParam param
     * @return Bundle
     */
    @Nullable
    private static Bundle buildBundle(@Nullable RealTimeJumpParam realTimeJumpParam) {
        Bundle bundle = new Bundle();
        // A null param yields a null Bundle rather than an empty one, so a jump without params
        // sends no bundle.
        if (realTimeJumpParam == null) {
            return null;
        }
        String query = realTimeJumpParam.getQuery();
        // A null or empty query is stored as an empty string, so the query key is always present
        // in a returned bundle.
        if (TextUtils.isEmpty(query)) {
            AIOpenLog.w(TAG, "realTimeJumpPram.getQuery() is null");
            query = "";
        }
        bundle.putString(KEY_QUERY, query);

        HashMap<String, String> extendParams = realTimeJumpParam.getExtendParams();
        // Each map is stored only when it is non-null; a missing map leaves its key out of the
        // Bundle.
        if (extendParams != null) {
            bundle.putSerializable(KEY_EXTEND_PARAMS, extendParams);
        } else {
            AIOpenLog.w(TAG, "realTimeJumpPram.getExtendParams() is null");
        }

        HashMap<String, String> dialogProperties = realTimeJumpParam.getDialogPageProperties();
        if (dialogProperties != null) {
            bundle.putSerializable(KEY_DIALOG_PAGE_PROPERTIES, dialogProperties);
        } else {
            AIOpenLog.w(TAG, "realTimeJumpPram.getDialogMap() is null");
        }
        return bundle;
    }

    private static void jumpWithoutParam(String deeplink, @NonNull JumpInfo jumpInfo,
                                         @Nullable OpenResultListener openResultListener) {
        jumpByAidl(deeplink, null, jumpInfo, openResultListener);
    }

    private static void jumpByAidl(@NonNull String deeplink, @Nullable RealTimeJumpParam realTimeJumpParam,
                                   @NonNull JumpInfo jumpInfo, @Nullable OpenResultListener openResultListener) {
        AIOpenLog.i(TAG, "jumpByAIDL With Param");
        Bundle bundle = JumpHelper.buildBundle(realTimeJumpParam);
        // If serialization yields nothing, the params become an empty string and the request is
        // still sent.
        String json = JsonUtil2.toJson(jumpInfo).orElse("");
        AIOpenLog.d(TAG, "jumpInfo: %s", jumpInfo);
        AIOpenRequest request = new AIOpenRequest$Builder()
                .setMethod(deeplink)
                .setParams(json)
                .setBundle(bundle)
                .build();
        AIOpenCallClient.get().newCall(request).enqueue(new OpenResultCallback(openResultListener));
    }

    public static void jump(String deeplink, @Nullable RealTimeJumpParam realTimeJumpParam,
                            @NonNull JumpInfo jumpInfo, @Nullable OpenResultListener openResultListener) {
        // The space code is checked before the fast-click test, so an empty code never reaches
        // AIOpenUtils.isFastClick.
        if (TextUtils.isEmpty(jumpInfo.getSpaceCode())) {
            if (openResultListener != null) {
                openResultListener.onResult(new OpenResult(ErrorCodes.spaceCodeInvalid.first,
                        ErrorCodes.spaceCodeInvalid.second));
            }
            return;
        }
        // The fast-click check is given the space code; a rejected click sends no request.
        if (AIOpenUtils.isFastClick(jumpInfo.getSpaceCode())) {
            AIOpenLog.i(TAG, "Jump: An quick click, do nothing");
            if (openResultListener != null) {
                openResultListener.onResult(new OpenResult(ErrorCodes.quickClick.first,
                        ErrorCodes.quickClick.second));
            }
            return;
        }
        // A null param is logged and routed through jumpWithoutParam, which ends in the same
        // jumpByAidl call with a null Bundle.
        if (realTimeJumpParam == null) {
            AIOpenLog.e(TAG, "param is null");
            jumpWithoutParam(deeplink, jumpInfo, openResultListener);
            return;
        }
        jumpByAidl(deeplink, realTimeJumpParam, jumpInfo, openResultListener);
    }


}
