/*
 * Starts a connection to a remote agent for a jump target and turns each response into listener
 * calls. connect checks the space code and the click rate, serializes the jump info to JSON, adds
 * optional real-time parameters in a Bundle, and enqueues the request with a ConnectCallback.
 * Responses come back to handleResponse on the main thread. There the response's DATA_KEY value
 * selects enter, exit or data delivery, and every failure goes to the data listener's onError. The
 * service state listener is registered with the shared client on each connect and cleared on exit.
 */
package ixdaTra;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbebex.aiopen.base.ipc.manager.AIOpenCallClient;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest$Builder;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.listener.ServerStateListener;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.bean.request.RealTimeJumpParam;
import com.dorbebex.aiopen.jump.bean.result.ExitInfo;
import com.dorbebex.aiopen.jump.bean.result.JumpInfo;
import com.dorbebex.aiopen.jump.bean.result.ReturnData;
import com.dorbebex.aiopen.jump.bean.result.WindowParams;
import com.dorbebex.aiopen.jump.enums.ExitReason;
import com.dorbebex.aiopen.jump.listener.DataReturnListener;
import com.dorbebex.aiopen.jump.listener.LifecycleListener;

import java.util.HashMap;
import java.util.Optional;

public class ConnectHelper {
    /**
     * Receives returned data and all errors; when it is null, errors are only logged.
     */
    @Nullable
    private final DataReturnListener dataReturnListener;
    /**
     * Notified of enter and exit events; when it is null, these events are only logged.
     */
    @Nullable
    private final LifecycleListener lifecycleListener;
    /**
     * Handed to the shared call client on each connect.
     */
    @Nullable
    private final ServerStateListener serverStateListener;

    public ConnectHelper(@NonNull ServerStateListener serverStateListener, @Nullable LifecycleListener lifecycleListener, @Nullable DataReturnListener dataReturnListener) {
        this.dataReturnListener = dataReturnListener;
        this.lifecycleListener = lifecycleListener;
        this.serverStateListener = serverStateListener;
    }

    /**
     * The state listener stays null, so connect registers null with the client.
     */
    public ConnectHelper(@Nullable LifecycleListener lifecycleListener, @Nullable DataReturnListener dataReturnListener) {
        this.dataReturnListener = dataReturnListener;
        this.lifecycleListener = lifecycleListener;
        this.serverStateListener = null;
    }

    /**
     * timeOut goes into the request as given. A null realTimeJumpParam means no Bundle is
     * attached.
     */
    public void connect(@NonNull JumpInfo jumpInfo, long timeOut, @Nullable RealTimeJumpParam realTimeJumpParam) {
        AIOpenLog.d("ConnectHelper", "connect");
        // An empty space code is reported as an error and no request is sent.
        if (TextUtils.isEmpty(jumpInfo.getSpaceCode())) {
            Pair<String, String> spaceCodeInvalid = ErrorCodes.spaceCodeInvalid;
            handleError(spaceCodeInvalid.first, spaceCodeInvalid.second);
            return;
        }
        // This check runs after the empty check, so a rejected empty code never gets a click time
        // stored.
        if (AIOpenUtils.isFastClick(jumpInfo.getSpaceCode())) {
            Pair<String, String> quickClick = ErrorCodes.quickClick;
            handleError(quickClick.first, quickClick.second);
            return;
        }
        //请求连接YOYO智能体
        String spaceInfoJson = JsonUtil2.toJson(jumpInfo).orElse("");
        AIOpenLog.i("ConnectHelper", "connect start request");
        // The params hold the jump info as JSON, or an empty string if serialization failed, so
        // the request is still sent.
        AIOpenRequest aiOpenRequest = new AIOpenRequest$Builder()
                .setMethod("connectYOYOAgent")
                .setParams(spaceInfoJson)
                .setTimeout(timeOut)
                .setBundle(buildBundle(realTimeJumpParam))
                .build();
        //通过AIOpenCallClient异步发起请求
        AIOpenCallClient.get().newCall(aiOpenRequest).enqueue(new ConnectCallback(this));
        //为AIOpenCallClient设置服务状态监听
        AIOpenCallClient.get().setupStateListener(serverStateListener);
    }

    /**
     * Only code 200 counts as success. Any other code goes to onError with the response's own code
     * and message.
     */
    void handleResponse(AIOpenResponse aiOpenResponse) {
        AIOpenLog.i("ConnectHelper", "resultCode is " + aiOpenResponse.getCode() + " message: " + aiOpenResponse.getMessage());
        if (aiOpenResponse.getCode() != 200) {
            handleError(String.valueOf(aiOpenResponse.getCode()), aiOpenResponse.getMessage());
            return;
        }
        Bundle bundle = aiOpenResponse.getBundle();
        // A missing bundle reads as an empty marker, which ends in the bundleNull error below.
        String dataValue = bundle != null ? bundle.getString("DATA_KEY", "") : "";
        AIOpenLog.i("ConnectHelper", "dataValue is" + dataValue);

        if ("ENTER".equals(dataValue)) {
            handleEnter(bundle);
        } else if ("EXIT".equals(dataValue)) {
            handleExit(bundle);
        } else if ("DATA_RETURN".equals(dataValue)) {
            // Data delivery reads the response's data string, not the bundle.
            handleDataReturn(aiOpenResponse.getData());
        } else {
            AIOpenLog.e("ConnectHelper", "return success but bundle not found or unknown key");
            Pair<String, String> bundleNull = ErrorCodes.bundleNull;
            handleError(bundleNull.first, bundleNull.second);
        }
    }

    /**
     * Errors go only to the data listener, never to the lifecycle listener.
     */
    private void handleError(@NonNull String code, @NonNull String message) {
        AIOpenLog.i("ConnectHelper", "returnErrorInfo errorCode: " + code + ", errorMessage: " + message);
        if (dataReturnListener != null) {
            dataReturnListener.onError(code, message);
        } else {
            AIOpenLog.i("ConnectHelper", "handleReturnError but dataReturnListener is null");
        }
    }

    private void handleEnter(Bundle bundle) {
        AIOpenLog.i("ConnectHelper", "handleEnter");
        // A missing HEIGHT gives 0.
        int height = bundle.getInt("HEIGHT", 0);
        AIOpenLog.d("ConnectHelper", "handleEnter height: %s ", height);
        if (lifecycleListener != null) {
            lifecycleListener.onPrepareEnter(new WindowParams(height));
        } else {
            AIOpenLog.e("ConnectHelper", "handleEnter but lifecycleListener is null");
        }
    }

    private void handleExit(Bundle bundle) {
        String exitReasonStr = bundle.getString("EXIT_REASON", "");
        AIOpenLog.i("ConnectHelper", "handleExit exitReasonStr: " + exitReasonStr);
        // An empty or unrecognized reason maps to UNKNOWN instead of throwing.
        ExitReason exitReason = EnumParsers.valueOfOrDefault(ExitReason.class, exitReasonStr, ExitReason.UNKNOWN);
        if (lifecycleListener != null) {
            lifecycleListener.onPrepareExit(new ExitInfo(exitReason));
        } else {
            AIOpenLog.e("ConnectHelper", "handleExit but lifecycleListener is null");
        }
        // The client's state listener is cleared after every exit, even when no lifecycle listener
        // is set.
        AIOpenCallClient.get().setupStateListener(null);
    }

    private void handleDataReturn(String dataReturnString) {
        AIOpenLog.i("ConnectHelper", "handleDataReturn");
        AIOpenLog.d("ConnectHelper", "handleDataReturn content: %s", dataReturnString);
        if (dataReturnListener != null) {
            // Parsing runs only when a listener exists. If it fails, the listener still gets
            // called, with an empty ReturnData.
            Optional<ReturnData> returnDataOptional = JsonUtil2.fromJson(dataReturnString, ReturnData.class);
            if (returnDataOptional.isPresent()) {
                AIOpenLog.i("ConnectHelper", "handleDataReturn returnData success");
                AIOpenLog.d("ConnectHelper", "handleDataReturn returnData %s", returnDataOptional.get().toString());
                dataReturnListener.onDataReturn(returnDataOptional.get());
            } else {
                AIOpenLog.i("ConnectHelper", "handleDataReturn returnData failed");
                dataReturnListener.onDataReturn(new ReturnData());
            }
        } else {
            AIOpenLog.e("ConnectHelper", "handleDataReturn but dataReturnListener is null");
        }
    }

    /**
     * Packs the optional real-time parameters under fixed keys. Null input gives a null Bundle, so
     * the request carries no extras.
     */
    @Nullable
    private Bundle buildBundle(@Nullable RealTimeJumpParam realTimeJumpPram) {
        AIOpenLog.d("ConnectHelper", "getBundle");
        if (realTimeJumpPram == null) {
            AIOpenLog.d("ConnectHelper", "connect jumpParam is null");
            return null;
        }
        Bundle bundle = new Bundle();
        String query;
        // A null or empty query is stored as an empty string, so the query key is always present.
        if (!TextUtils.isEmpty(realTimeJumpPram.getQuery())) {
            query = realTimeJumpPram.getQuery();
        } else {
            query = "";
            AIOpenLog.i("ConnectHelper", "realTimeJumpPram.getQuery() is null");
        }
        bundle.putString("query", query);
        HashMap<String, String> paramMap = realTimeJumpPram.getExtendParams();
        // A map that is absent leaves its key out of the Bundle entirely.
        if (paramMap != null) {
            bundle.putSerializable("extendParams", paramMap);
        } else {
            AIOpenLog.i("ConnectHelper", "realTimeJumpPram.getExtendParams() is null");
        }
        HashMap<String, String> dialogMap = realTimeJumpPram.getDialogPageProperties();
        if (dialogMap != null) {
            bundle.putSerializable("dialogPageProperties", dialogMap);
        } else {
            AIOpenLog.i("ConnectHelper", "realTimeJumpPram.getDialogMap() is null");
        }
        boolean pageOnScreen = realTimeJumpPram.isQueryOnScreen();
        AIOpenLog.i("ConnectHelper", "realTimeJumpPram.isQueryOnScreen(): " + pageOnScreen);
        // The on-screen flag is always written, whatever the other fields hold.
        bundle.putBoolean("queryOnScreen", pageOnScreen);
        return bundle;
    }
}
