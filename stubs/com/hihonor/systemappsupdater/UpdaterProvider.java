// Stand-in for the system apps updater's provider (app com.hihonor.systemappsupdater, authority from the deskclock string sys_updater_provider_uri_string), which no registry serves.
package com.hihonor.systemappsupdater;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The updater as the update SDK sees it. insert() stores the version it can install for a package
 * (packageName, versionCode, versionName, apkSize, desc, force "Y"/"N", appName, apkUrl, iconUrl,
 * appInfoType, downloadType); update() with a "postNotifications" boolean sets whether the updater
 * may post notifications (true at first). call() answers:
 * "updateAndMonitorProgress" starts the update of a stored version (resultCode 0 and the version's
 * fields, else resultCode 1), registers a callback binder with the caller's "updateListener" binder
 * (transaction 1) and then reports status 2003 (download started) to it as command 6100 with
 * {packageName, status} (transaction 2), posted to the main thread;
 * "queryAppUpdateStatus" tells about such an update (SDK_INITIATED_UPDATE, APP_UPDATE_STATUS,
 * APP_UPDATE_VERSION, APP_UPDATE_DOWNLOAD_TYPE, supportMobileNet), status -1 when none;
 * "checkPostNotificationsPermission" gives resultData. The callback binder counts the permission
 * requests (command 6101) the app sends, shown by query() as permissionRequests.
 */
public class UpdaterProvider extends ContentProvider {
    private static final String CALLBACK_DESCRIPTOR = "com.hihonor.updater.iface.UpdateCallback";

    private final Map<String, ContentValues> versions = new LinkedHashMap<>();

    private final Map<String, Bundle> updates = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Binder updaterCallback = new UpdaterCallback();

    private boolean postNotifications = true;

    private int permissionRequests;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        String packageName = extras == null ? null : extras.getString("packageName");
        switch (method) {
            case "updateAndMonitorProgress":
                return startUpdate(packageName, extras);
            case "queryAppUpdateStatus":
                Bundle update = packageName == null ? null : updates.get(packageName);
                result.putInt("resultCode", 0);
                result.putBoolean("SDK_INITIATED_UPDATE", update != null);
                result.putInt("APP_UPDATE_STATUS", update == null ? -1 : update.getInt("status"));
                result.putLong("APP_UPDATE_VERSION", update == null ? -1L : update.getLong("versionCode"));
                if (update != null) {
                    result.putInt("APP_UPDATE_DOWNLOAD_TYPE", update.getInt("downloadType"));
                    result.putBoolean("supportMobileNet", update.getBoolean("supportMobileNet"));
                }
                return result;
            case "checkPostNotificationsPermission":
                result.putInt("resultCode", 0);
                result.putBoolean("resultData", postNotifications);
                return result;
            default:
                result.putInt("resultCode", 1);
                return result;
        }
    }

    private Bundle startUpdate(String packageName, Bundle extras) {
        Bundle result = new Bundle();
        ContentValues version = packageName == null ? null : versions.get(packageName);
        if (version == null) {
            result.putInt("resultCode", 1);
            return result;
        }
        long versionCode = longOf(version, "versionCode");
        Bundle update = new Bundle();
        update.putInt("status", 2003);
        update.putLong("versionCode", versionCode);
        update.putInt("downloadType", intOf(version, "downloadType"));
        update.putBoolean("supportMobileNet", extras.getBoolean("supportMobileNet"));
        updates.put(packageName, update);
        result.putInt("resultCode", 0);
        result.putString("versionCode", String.valueOf(versionCode));
        result.putString("versionName", version.getAsString("versionName"));
        result.putLong("apkSize", longOf(version, "apkSize"));
        result.putString("desc", version.getAsString("desc"));
        result.putString("force", version.getAsString("force"));
        result.putString("appName", version.getAsString("appName"));
        result.putString("apkUrl", version.getAsString("apkUrl"));
        result.putString("iconUrl", version.getAsString("iconUrl"));
        result.putInt("appInfoType", intOf(version, "appInfoType"));
        IBinder listener = extras.getBinder("updateListener");
        if (listener != null) {
            mainHandler.post(() -> notifyListener(listener, packageName, 2003));
        }
        return result;
    }

    private void notifyListener(IBinder listener, String packageName, int status) {
        Parcel register = Parcel.obtain();
        Parcel registerReply = Parcel.obtain();
        Parcel notify = Parcel.obtain();
        Parcel notifyReply = Parcel.obtain();
        try {
            register.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            register.writeStrongBinder(updaterCallback);
            listener.transact(1, register, registerReply, 0);
            registerReply.readException();
            notify.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            notify.writeInt(6100);
            notify.writeString(new JSONObject().put("packageName", packageName).put("status", status).toString());
            listener.transact(2, notify, notifyReply, 0);
            notifyReply.readException();
        } catch (RemoteException | JSONException | RuntimeException e) {
            // The app is gone or refused: nothing more to report to it.
        } finally {
            register.recycle();
            registerReply.recycle();
            notify.recycle();
            notifyReply.recycle();
        }
    }

    private static long longOf(ContentValues values, String key) {
        Long value = values.getAsLong(key);
        return value == null ? 0L : value;
    }

    private static int intOf(ContentValues values, String key) {
        Integer value = values.getAsInteger(key);
        return value == null ? 0 : value;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String packageName = values == null ? null : values.getAsString("packageName");
        if (packageName == null) {
            return null;
        }
        versions.put(packageName, new ContentValues(values));
        updates.remove(packageName);
        return Uri.withAppendedPath(uri, packageName);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null || !values.containsKey("postNotifications")) {
            return 0;
        }
        postNotifications = Boolean.TRUE.equals(values.getAsBoolean("postNotifications"));
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = versions.size();
        versions.clear();
        updates.clear();
        return count;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"packageName", "status", "versionCode",
            "permissionRequests"});
        for (Map.Entry<String, Bundle> entry : updates.entrySet()) {
            cursor.addRow(new Object[] {entry.getKey(), entry.getValue().getInt("status"),
                entry.getValue().getLong("versionCode"), permissionRequests});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The updater's end of the callback pair: the app sends it commands (6101 asks for the
     * notification permission).
     */
    private final class UpdaterCallback extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(CALLBACK_DESCRIPTOR);
            if (data.readInt() == 6101) {
                synchronized (UpdaterProvider.this) {
                    permissionRequests++;
                }
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
