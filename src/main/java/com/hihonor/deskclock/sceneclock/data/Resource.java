/*
 * Describes one item attached to an OpAction: a number, name, type string, a default and an
 * English local path, Chinese and English text, and a trigger time. The public string constants
 * are the resource-type keys used by this feature, such as ringtone, wallpaper, notification text
 * and voice audio. Instances move through an Android Parcel as eight fields in a fixed order,
 * which writeToParcel writes and the protected constructor reads back. OpAction parcels its
 * resource list through this class's CREATOR.
 */
package com.hihonor.deskclock.sceneclock.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Resource implements Parcelable {
    /**
     * 闹钟提示音类型
     */
    public static final String ALARM_RINGTONE = "alarmRingtone";

    /**
     * 闹钟壁纸背景类型
     */
    public static final String WALLPAPER_BACKGROUND = "wallpaperBackground";

    /**
     * 提醒通知的提示文字
     */
    public static final String PRE_NOTIFICATION_TEXT = "preNotificationText";
    /**
     * 壁纸文字
     */
    public static final String WALLPAPER_TEXT = "wallpaperText";
    /**
     * 壁纸图标
     */
    public static final String WALLPAPER_ICON = "wallpaperIcon";

    /**
     * 语音播放
     */
    public static final String VOICE_PLAY_AUDIO = "voicePlayAudio";

    /**
     * 通知栏文字
     */
    public static final String TIP_TEXT = "appTipText";

    /**
     * 通知栏图标
     */
    public static final String TIP_ICON = "appTipIcon";

    /**
     * 资源序号
     */
    private int resNo;
    /**
     * 资源名称
     */
    private String resName;
    /**
     * 资源类型
     */
    private String resType;
    /**
     * 资源地址
     */
    private String localPath;
    /**
     * 英文资源地址
     */
    private String localPathEn;
    /**
     * 中文描述
     */
    private String textCn;
    /**
     * 英文描述
     */
    private String textEn;
    /**
     * 执行时间
     */
    private String trigTime;

    /**
     * Leaves all fields at their defaults, so the strings are null until they are set.
     */
    public Resource() {

    }

    /**
     * This constructor takes no English path: localPathEn starts as a copy of localPath, and only
     * setLocalPathEn makes the two differ.
     */
    public Resource(int resNo, String resName, String resType, String localPath, String textCn, String textEn,
                    String trigTime) {
        this.resNo = resNo;
        this.resName = resName;
        this.resType = resType;
        this.localPath = localPath;
        this.localPathEn = localPath;
        this.textCn = textCn;
        this.textEn = textEn;
        this.trigTime = trigTime;
    }

    /**
     * Protected, so outside code rebuilds instances through CREATOR. The order must match
     * writeToParcel: one int followed by seven strings.
     */
    protected Resource(Parcel in) {
        this.resNo = in.readInt();
        this.resName = in.readString();
        this.resType = in.readString();
        this.localPath = in.readString();
        this.localPathEn = in.readString();
        this.textCn = in.readString();
        this.textEn = in.readString();
        this.trigTime = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getLocalPath
     *
     * @return String
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * getLocalPathEn
     *
     * @return String
     */
    public String getLocalPathEn() {
        return localPathEn;
    }

    /**
     * getResName
     *
     * @return String
     */
    public String getResName() {
        return resName;
    }

    /**
     * getResNo
     *
     * @return int
     */
    public int getResNo() {
        return resNo;
    }

    /**
     * getResType
     *
     * @return String
     */
    public String getResType() {
        return resType;
    }

    /**
     * getTextCn
     *
     * @return String
     */
    public String getTextCn() {
        return textCn;
    }

    /**
     * getTextEn
     *
     * @return String
     */
    public String getTextEn() {
        return textEn;
    }

    /**
     * getTrigTime
     *
     * @return String
     */
    public String getTrigTime() {
        return trigTime;
    }

    /**
     * setLocalPath
     *
     * @param localPath
     *            String
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * setLocalPathEn
     *
     * @param localPathEn
     *            String
     */
    public void setLocalPathEn(String localPathEn) {
        this.localPathEn = localPathEn;
    }

    /**
     * setResName
     *
     * @param resName
     *            String
     */
    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * setResNo
     *
     * @param resNo
     *            int
     */
    public void setResNo(int resNo) {
        this.resNo = resNo;
    }

    /**
     * setResType
     *
     * @param resType
     *            String
     */
    public void setResType(String resType) {
        this.resType = resType;
    }

    /**
     * setTextCn
     *
     * @param textCn
     *            String
     */
    public void setTextCn(String textCn) {
        this.textCn = textCn;
    }

    /**
     * setTextEn
     *
     * @param textEn
     *            String
     */
    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    /**
     * setTrigTime
     *
     * @param trigTime
     *            String
     */
    public void setTrigTime(String trigTime) {
        this.trigTime = trigTime;
    }

    /**
     * @return String
     */
    @Override
    public String toString() {
        // The log output labels resName as "desc" and resType as "resrcType", so log searches must
        // use those keys and not the field names.
        return "Resource{" + "resNo=" + resNo + ", desc='" + resName + '\'' + ", resrcType='" + resType
                + '\'' + ", localPath='" + localPath + '\'' + ", localPathEn='" + localPathEn + '\''
                + ", textCn='" + textCn + '\'' + ", textEn='" + textEn + '\'' + ", trigTime='" + trigTime
                + '\'' + '}';
    }

    /**
     * Flags are ignored. Any field added later must be written here and read in the Parcel
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resNo);
        dest.writeString(this.resName);
        dest.writeString(this.resType);
        dest.writeString(this.localPath);
        dest.writeString(this.localPathEn);
        dest.writeString(this.textCn);
        dest.writeString(this.textEn);
        dest.writeString(this.trigTime);
    }

    /**
     * OpAction's Parcel constructor relies on this field, through Resource's class loader, to turn
     * each parceled list entry back into a Resource.
     */
    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
}
