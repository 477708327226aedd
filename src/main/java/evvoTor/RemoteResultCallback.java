package evvoTor;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.utils.AIOpenLog;

/**
 * The type Remote result callback.
 */
public abstract class RemoteResultCallback extends ResultCallbackStub {
    private static final String TAG = "BRCRCallback->";

    protected abstract void onResult(@NonNull CallResult callResult);

    /**
     * notifyResult
     *
     * @param code   code
     * @param data   data
     * @param msg    msg
     * @param isZIp  isZIp
     * @param bundle bundle
     */
    @Override
    public void notifyResult(int code, String data, String msg, boolean isZIp, Bundle bundle) {
        AIOpenLog.i(TAG, "onRemoteCallResult");
        final String realData;
        // Data is decompressed before onResult, so subclasses always get plain text.
        if (isZIp) {//Decompress data when notify callback
            realData = ZipUtil.decompress(data);
        } else {
            realData = data;
        }
        // zipped still reports the wire flag even though data is already decompressed.
        onResult(new CallResult(code, realData, msg, isZIp, bundle));
    }

}
