/*
 * Holds the byte size of a patch package and supports cloning; AppInfo.clone calls clone here to
 * copy its patch descriptor.
 */
package app.info;

import androidx.annotation.NonNull;

import app.reflect.ReflectionHelper;

public final class AppPatchInfo implements Cloneable {
    private long patchSize;     // 补丁包大小

    @NonNull
    @Override
    public AppPatchInfo clone() {
        try {
            // The only field is a primitive, so the shallow copy is fully independent. On failure
            // the error is logged and an empty instance is returned.
            return (AppPatchInfo) super.clone();
        } catch (Throwable throwable) {
            ReflectionHelper.logError(AppPatchInfo.class.getSimpleName(), "clone error");
        }
        return new AppPatchInfo();
    }

    public long getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AppPatchInfo{");
        // patchPath, sourceVersionCode and targetVersionCode print constant text, not state of
        // this object.
        builder.append("patchPath='").append("null").append('\'');
        builder.append(", patchSize=").append(patchSize);
        builder.append(", sourceVersionCode='").append("null").append('\'');
        builder.append(", targetVersionCode='").append("null").append('\'');
        builder.append('}');
        return builder.toString();
    }
}
