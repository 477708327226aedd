/*
 * Holds the byte sizes of a full package and a diff package, plus a flag telling whether the diff
 * applies, along with cloning and a log string.
 */
package app.info;

import app.reflect.ReflectionHelper;

public final class AppSizeInfo implements Cloneable {
    private long fullSize;  // apk全量包大小
    private long diffSize;  // apk差量包大小
    /**
     * Starts false. Nothing in this class checks it against diffSize.
     */
    private boolean isDiff; // 是否为差量

    /**
     * Returns Object rather than AppSizeInfo, so callers must cast the result.
     */
    @Override
    public Object clone() {
        try {
            // All fields are primitives, so the shallow copy is complete. Any failure is logged
            // and an empty instance is returned.
            return super.clone();
        } catch (Throwable throwable) {
            ReflectionHelper.logError(AppSizeInfo.class.getSimpleName(), "clone error");
        }
        return new AppSizeInfo();
    }

    public long getDiffSize() {
        return diffSize;
    }

    public long getFullSize() {
        return fullSize;
    }

    public boolean isDiff() {
        return isDiff;
    }

    public void setDiff(boolean isDiff) {
        this.isDiff = isDiff;
    }

    public void setDiffSize(long diffSize) {
        this.diffSize = diffSize;
    }

    public void setFullSize(long fullSize) {
        this.fullSize = fullSize;
    }

    @Override
    public String toString() {
        return "AppSizeInfo{" +
                "isDiff=" + isDiff +
                ", fullSize=" + fullSize +
                ", diffSize=" + diffSize +
                '}';
    }
}
