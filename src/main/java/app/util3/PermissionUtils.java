package app.util3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;

/**
 * Runtime permissions of the clock: reading audio files (ringtones; READ_MEDIA_AUDIO from Android
 * 13 on, READ_EXTERNAL_STORAGE before) and location (prayer times).
 */
public final class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    private static final String PREF_NAME = "setting_activity";

    /**
     * Set once the audio permission has been asked for, so a later refusal without the system
     * dialog can be told apart from the first request.
     */
    private static final String KEY_STORAGE_REQUESTED = "storage_permission_requested";

    private PermissionUtils() {
    }

    private static String getStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasStoragePermission(Context context) {
        return context != null
                && context.checkSelfPermission(getStoragePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the audio permission with the request code; the answer comes back to the
     * activity's onRequestPermissionsResult. When the system will not ask any more (refused
     * before, and no rationale to show), a dialog leading to the app's settings is shown instead
     * and returned, so the caller can dismiss it; otherwise null.
     */
    public static AlertDialog requestStoragePermission(Activity activity, int requestCode) {
        if (activity == null) {
            return null;
        }
        String permission = getStoragePermission();
        SharedPreferences preferences = DeskUtils.getMigratedPreferences(activity, PREF_NAME);
        if (preferences.getBoolean(KEY_STORAGE_REQUESTED, false)
                && !activity.shouldShowRequestPermissionRationale(permission)) {
            Logger2.i(TAG, "storage permission denied for good, show the settings dialog");
            AlertDialog dialog = DeskUtils.createStoragePermissionDialog(activity);
            if (dialog != null) {
                dialog.show();
            }
            return dialog;
        }
        preferences.edit().putBoolean(KEY_STORAGE_REQUESTED, true).apply();
        activity.requestPermissions(new String[]{permission}, requestCode);
        return null;
    }

    /**
     * Fine and coarse location, in that order.
     */
    public static String[] getLocationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * True when either location permission is granted.
     */
    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        for (String permission : getLocationPermissions()) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (activity != null) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * The answer comes back to the fragment's onRequestPermissionsResult.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Whether the system default alarm sound can be named: the audio permission is granted and a
     * default alarm sound is set.
     */
    public static boolean isDefaultRingtoneAvailable(Context context) {
        return hasStoragePermission(context)
                && RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM) != null;
    }
}
