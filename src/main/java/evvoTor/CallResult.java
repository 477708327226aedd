package evvoTor;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Call result.
 */
public class CallResult {

    private int code;

    private String data;

    private String message;

    /**
     * Boxed Boolean, so isZipped() may return null if it was built with null.
     */
    private Boolean zipped;

    private Bundle bundle;
    public CallResult(int code, String data, String message, Boolean zipped, Bundle bundle) {
        this.code = code;
        this.data = data;
        this.message = message;
        this.zipped = zipped;
        this.bundle = bundle;
    }

    /**
     * Get bundle bundle.
     *
     * @return the bundle
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * Gets message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Is zipped boolean.
     *
     * @return the boolean
     */
    public Boolean isZipped() {
        return zipped;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Sets zipped.
     *
     * @param zipped the zipped
     */
    public void setZipped(Boolean zipped) {
        this.zipped = zipped;
    }


    /**
     * Includes the full data and bundle, so logging this prints the payload.
     */
    @NonNull
    @Override
    public String toString() {
        return "CallResult{" +
                "code=" + code +
                ", data='" + data + '\'' +
                ", msg='" + message + '\'' +
                ", isZip=" + zipped +
                ", bundle=" + bundle +
                '}';
    }
}
