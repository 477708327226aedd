/*
 * Describes an installed app and its bundles: package name, version code, path, identifier, a sign
 * list and a list of BundleInfo entries. Both lists start empty. The getters return the live
 * lists, so callers add bundles by editing the result of getBundleList, since it has no setter.
 */
package app.info;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class InstalledBundleAppInfo {
    private String packageName = "";
    /**
     * Starts at -1 until setVersionCode is called.
     */
    private long versionCode = -1;
    private String path;
    private String identifier;
    /**
     * Raw list handed out as List<String> by getSignList. Callers receive the stored object, so
     * their changes show up here.
     */
    private ArrayList signList = new ArrayList();
    private ArrayList<BundleInfo> bundleList = new ArrayList<>();

    public ArrayList<BundleInfo> getBundleList() {
        return bundleList;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public List<String> getSignList() {
        return signList;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setIdentifier(String value) {
        identifier = value;
    }

    public void setPackageName(String value) {
        packageName = value;
    }

    public void setPath(String value) {
        path = value;
    }

    /**
     * Replaces the list reference. Passing null makes getSignList return null.
     */
    public void setSignList(ArrayList list) {
        signList = list;
    }

    public void setVersionCode(long value) {
        versionCode = value;
    }

    @NonNull
    @Override
    public String toString() {
        return "InstalledBundleAppInfo{" +
                "packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", path=" + path +
                ", identifier=" + identifier +
                ", signList=" + signList +
                ", bundleList=" + bundleList +
                '}';
    }
}
