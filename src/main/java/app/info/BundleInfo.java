/*
 * Describes one bundle by split name, path and identifier. The split name is fixed at
 * construction, while the path and identifier are set later through setters.
 */
package app.info;

import androidx.annotation.NonNull;

public final class BundleInfo {
    private String identifier;
    private String path;
    /**
     * Defaults to empty text, so the no-argument constructor never leaves it null. The other
     * constructor stores whatever it is given, null included.
     */
    private String splitName = "";

    public BundleInfo() {
    }

    public BundleInfo(String splitName) {
        this.splitName = splitName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPath() {
        return path;
    }

    public String getSplitName() {
        return splitName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @NonNull
    @Override
    public String toString() {
        return "BundleInfo{" +
                "splitName='" + splitName + '\'' +
                ", pluginPackage=" + null +
                ", path=" + path +
                ", identifier=" + identifier +
                '}';
    }
}
