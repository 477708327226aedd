package alarmclock.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.hihonor.deskclock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Alarm sounds by URI: their titles, whether they still exist, what replaces a missing one, and
 * the form stored for a picked one. "silent" stands for no sound; the settings URI
 * content://settings/system/alarm_alert stands for the system default alarm sound.
 */
public final class RingtoneUtils {
    private static final String TAG = "RingtoneUtils";

    private static final String SILENT = "silent";

    /**
     * The bundled alarm sounds offered first in the sound picker; the lock screen shows a matching
     * picture for each.
     */
    private static final List<String> RECOMMEND_RINGTONES = Arrays.asList(
            "Forest Melody", "Ocean Whisper", "Morning Light", "Cuckoo", "Aegean Sea", "Percussion");

    private RingtoneUtils() {
    }

    private static boolean isSilent(Uri uri) {
        return uri == null || SILENT.equals(uri.toString());
    }

    private static boolean isDefaultAlarmUri(Uri uri) {
        return uri != null && Settings.System.DEFAULT_ALARM_ALERT_URI.toString().equals(uri.toString());
    }

    /**
     * The title of the sound, "Silent" (localised) for the silent URI, or null when there is no
     * URI or the sound cannot be found. The default-alarm settings URI is replaced by the sound it
     * points at only when resolveDefault is set; otherwise it gives null.
     */
    public static String getRingtoneTitle(Context context, Uri uri, boolean resolveDefault) {
        if (context == null || uri == null) {
            return null;
        }
        if (SILENT.equals(uri.toString())) {
            return context.getString(R.string.silent_alarm_summary);
        }
        Uri target = uri;
        if (isDefaultAlarmUri(uri)) {
            if (!resolveDefault) {
                return null;
            }
            target = resolveUri(context, uri);
            if (target == null || isDefaultAlarmUri(target)) {
                return null;
            }
        }
        if (isFileUri(target)) {
            File file = new File(getFilePath(target));
            if (!file.exists()) {
                return null;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(target,
                    new String[]{MediaStore.MediaColumns.TITLE}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SQLiteException | IllegalArgumentException | SecurityException e) {
            Logger2.w(TAG, "getRingtoneTitle query failed: " + e.getClass().getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The sound the default-alarm settings URI points at (the system default alarm sound, else
     * the product's default alarm sound, else null); any other URI is returned as it is.
     */
    public static Uri resolveUri(Context context, Uri uri) {
        if (context == null || !isDefaultAlarmUri(uri)) {
            return uri;
        }
        Uri actual = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        if (actual != null && !isDefaultAlarmUri(actual)) {
            return actual;
        }
        String productDefault = DeskUtils.getDefaultRingtoneUri(context);
        return TextUtils.isEmpty(productDefault) ? null : Uri.parse(productDefault);
    }

    /**
     * Whether the sound can still be played: a file that exists or a media row that is found.
     * The default-alarm settings URI counts through the sound it points at.
     */
    public static boolean isRingtoneExists(Context context, Uri uri) {
        if (context == null || isSilent(uri)) {
            return false;
        }
        Uri target = isDefaultAlarmUri(uri) ? resolveUri(context, uri) : uri;
        if (target == null || isDefaultAlarmUri(target)) {
            return false;
        }
        if (isFileUri(target)) {
            return new File(getFilePath(target)).exists();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(target, new String[]{"_id"}, null, null, null);
            return cursor != null && cursor.moveToFirst();
        } catch (SQLiteException | IllegalArgumentException | SecurityException e) {
            Logger2.w(TAG, "isRingtoneExists query failed: " + e.getClass().getSimpleName());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * What plays instead of a sound that is gone: the same file found again in the media store
     * (it may have moved), or else the default alarm sound.
     */
    public static Uri getFallbackRingtone(Context context, Uri uri) {
        Uri found = DeskUtils.replaceRingtonePath(uri);
        if (found != null && !found.equals(uri) && isRingtoneExists(context, found)) {
            return found;
        }
        return resolveUri(context, Settings.System.DEFAULT_ALARM_ALERT_URI);
    }

    /**
     * The form a picked sound is stored in: "silent" for none, else the URI text.
     */
    public static String getRingtonePath(Context context, Uri uri) {
        if (isSilent(uri)) {
            return SILENT;
        }
        return uri.toString();
    }

    /**
     * Titles of the recommended sounds, in the order the picker lists them.
     */
    public static ArrayList<String> getRecommendRingtones() {
        return new ArrayList<>(RECOMMEND_RINGTONES);
    }

    private static boolean isFileUri(Uri uri) {
        return "file".equals(uri.getScheme()) || uri.toString().startsWith(File.separator);
    }

    private static String getFilePath(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
