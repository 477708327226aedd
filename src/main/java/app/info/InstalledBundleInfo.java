/*
 * Describes one installed bundle by identifier, path, a value text and a type. The type can only
 * be set, to FEATURE, through markAsFeature.
 */
package app.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class InstalledBundleInfo {
    private String identifier;
    /**
     * Null until markAsFeature runs; no other code here assigns it.
     */
    private String bundleType;
    private String path;
    private String bundleValue;

    public String getBundleType() {
        return bundleType;
    }

    public String getBundleValue() {
        return bundleValue;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPath() {
        return path;
    }

    public void markAsFeature() {
        bundleType = "FEATURE";
    }

    public void setBundleValue(String bundleValue) {
        this.bundleValue = bundleValue;
    }

    /**
     * Accepts null, as the annotation states; toString then prints null between quotes.
     */
    public void setIdentifier(@Nullable String identifier) {
        this.identifier = identifier;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @NonNull
    @Override
    public String toString() {
        return "InstalledBundleInfo{" +
                "identifier='" + identifier + '\'' +
                ", bundleType='" + bundleType + '\'' +
                ", bundleValue='" + bundleValue + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
