/*
 * Mutable record describing an app package: identity, version, size, icon address, channels,
 * market and icon flags, and an optional patch descriptor. Callers fill it through setters and
 * read it through getters, except for two flags that only have one-way switch methods. clone
 * returns a copy whose patch descriptor is cloned as well, so the copy and the original do not
 * share it. toString builds a fixed list of keys for logging.
 */
package app.info;

import androidx.annotation.NonNull;

import app.reflect.ReflectionHelper;

/**
 * Implements Cloneable so that super.clone() in clone copies the fields instead of throwing
 * CloneNotSupportedException.
 */
public final class AppInfo implements Cloneable {
    private String packageName;     // 包名
    private String appName;         // app名称
    private String versionCode;     // versionCode
    private String versionName;     // 版本名称
    private long apkSize;           // apk大小
    private String iconAddr;        //app的icon地址
    private String desc;            // 描述
    /**
     * Kept as text. Nothing in this class parses it, so callers decide which values mean a forced
     * upgrade.
     */
    private String forced;          // 是否强制升级
    private int appSourceType;
    /**
     * Starts false and can only be turned on, through enableInAppMarket.
     */
    private boolean inAppMarket;    // true，应用市场中的app；false，不是应用市场中的app
    private String pkgChannel;      // app打包渠道
    private String subChannel;      // app子渠道
    /**
     * Starts true and can only be turned off, through disableWarnForIcon.
     */
    private boolean warnForIcon = true;
    private AppPatchInfo patchInfo; // 补丁包信息

    @NonNull
    @Override
    public AppInfo clone() {
        try {
            // super.clone copies every field shallowly, so the next step replaces patchInfo with
            // its own clone to keep edits to one descriptor out of the other.
            AppInfo clone = (AppInfo) super.clone();
            if (patchInfo != null) {
                clone.patchInfo = patchInfo.clone();
            }
            return clone;
        } catch (Throwable throwable) {
            // On any failure the error is logged and a new, empty AppInfo is returned, so callers
            // never get null but may get default field values.
            ReflectionHelper.logError(AppInfo.class.getSimpleName(), "clone error");
        }
        return new AppInfo();
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AppInfo{");
        // The packageName field is printed under the key pkgName.
        builder.append("pkgName='").append(packageName).append('\'');
        builder.append(", appName='").append(appName).append('\'');
        builder.append(", versionCode='").append(versionCode).append('\'');
        builder.append(", versionName='").append(versionName).append('\'');
        builder.append(", apkSize=").append(apkSize);
        // The keys apkName, iconName, apkAddr, needUpdate, updateTime, ignoreVerCode, contentType,
        // downloadType and appType print constant text, not state of this object.
        builder.append(", apkName='").append("null").append('\'');
        builder.append(", iconName='").append("null").append('\'');
        builder.append(", iconAddr='").append(iconAddr).append('\'');
        builder.append(", apkAddr='").append("null").append('\'');
        builder.append(", forced='").append(forced).append('\'');
        builder.append(", needUpdate='").append("null").append('\'');
        builder.append(", updateTime=").append(0);
        builder.append(", desc='").append(desc).append('\'');
        builder.append(", ignoreVerCode='").append("null").append('\'');
        builder.append(", contentType='").append("apk").append('\'');
        builder.append(", warnForIcon=").append(warnForIcon);
        builder.append(", inAppMarket=").append(inAppMarket);
        builder.append(", appSourceType=").append(appSourceType);
        builder.append(", downloadType=").append(0);
        builder.append(", appType='").append("null").append('\'');
        builder.append(", pkgChannel='").append(pkgChannel).append('\'');
        builder.append(", subChannel='").append(subChannel).append('\'');
        builder.append('}');
        return builder.toString();
    }

    /**
     * There is no matching method that turns warnForIcon back on.
     */
    public void disableWarnForIcon() {
        warnForIcon = false;
    }

    /**
     * There is no matching method that turns inAppMarket back off.
     */
    public void enableInAppMarket() {
        inAppMarket = true;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppSourceType() {
        return appSourceType;
    }

    public String getDesc() {
        return desc;
    }

    public String getForced() {
        return forced;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public AppPatchInfo getPatchInfo() {
        return patchInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPkgChannel() {
        return pkgChannel;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isInAppMarket() {
        return inAppMarket;
    }

    public boolean isWarnForIcon() {
        return warnForIcon;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSourceType(int appSourceType) {
        this.appSourceType = appSourceType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    /**
     * Stores the given reference as is. Only clone makes a separate copy of the descriptor; this
     * setter does not.
     */
    public void setPatchInfo(AppPatchInfo patchInfo) {
        this.patchInfo = patchInfo;
    }

    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    public void setPkgChannel(String pkgChannel) {
        this.pkgChannel = pkgChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
