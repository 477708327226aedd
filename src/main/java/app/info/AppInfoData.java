/*
 * Response wrapper holding a code, a message and a list of AppInfo entries, with plain getters,
 * setters and a one-line toString.
 */
package app.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoData {
    private String code;
    private String message;
    private ArrayList data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until setData is called.
     */
    @Nullable
    public List<AppInfo> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String toString() {
        return "AppInfoData{code='" + code + '\'' + ", message='" + message + '\'' + ", data=" + data + '}';
    }
}
