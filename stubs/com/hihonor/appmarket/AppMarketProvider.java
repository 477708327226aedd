// Stand-in for the app market's update provider (app com.hihonor.appmarket, authority from the deskclock string app_market_provider_uri_string), which no registry serves.
package com.hihonor.appmarket;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The versions the market offers, one per package: insert() stores a row (packageName, appName,
 * versionCode, versionName, iconAddr, desc, apkSize, forced "Y"/"N", pkgChannel, subChannel, and
 * patchSize for a diff package), replacing the package's earlier row; delete() with selection
 * "packageName=?" drops it. call() answers the update SDK: "queryAppUpdateInfo" gives resultCode
 * 0 and the offer as resultData JSON, or resultCode 6 (the market does not offer the package, ask
 * the update server); "queryAppSize" gives resultData {isDiff, fullSize, diffSize}, or 6.
 */
public class AppMarketProvider extends ContentProvider {
    private static final String[] COLUMNS = {"packageName", "appName", "versionCode", "versionName",
        "iconAddr", "desc", "apkSize", "forced", "pkgChannel", "subChannel", "patchSize"};

    private final Map<String, ContentValues> offers = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String packageName = extras == null ? null : extras.getString("packageName");
        ContentValues offer;
        synchronized (offers) {
            offer = packageName == null ? null : offers.get(packageName);
        }
        Bundle result = new Bundle();
        if (offer == null) {
            result.putInt("resultCode", 6);
            result.putString("resultMessage", "app not offered");
            return result;
        }
        try {
            switch (method) {
                case "queryAppUpdateInfo":
                    result.putString("resultData", offerJson(offer).toString());
                    break;
                case "queryAppSize":
                    result.putString("resultData", sizeJson(offer).toString());
                    break;
                default:
                    result.putInt("resultCode", 1);
                    result.putString("resultMessage", "unknown method " + method);
                    return result;
            }
        } catch (JSONException e) {
            result.putInt("resultCode", 1);
            result.putString("resultMessage", e.toString());
            return result;
        }
        result.putInt("resultCode", 0);
        result.putString("resultMessage", "success");
        return result;
    }

    private static JSONObject offerJson(ContentValues offer) throws JSONException {
        JSONObject json = new JSONObject()
                .put("appName", offer.getAsString("appName"))
                .put("pkgName", offer.getAsString("packageName"))
                .put("versionCode", offer.getAsString("versionCode"))
                .put("versionName", offer.getAsString("versionName"))
                .put("iconAddr", offer.getAsString("iconAddr"))
                .put("desc", offer.getAsString("desc"))
                .put("apkSize", longOf(offer, "apkSize"))
                .put("forced", offer.getAsString("forced"))
                .put("pkgChannel", offer.getAsString("pkgChannel"))
                .put("subChannel", offer.getAsString("subChannel"));
        if (longOf(offer, "patchSize") > 0) {
            json.put("patchInfo", new JSONObject().put("patchSize", longOf(offer, "patchSize")));
        }
        return json.put("sizeInfo", sizeJson(offer));
    }

    private static JSONObject sizeJson(ContentValues offer) throws JSONException {
        long patchSize = longOf(offer, "patchSize");
        return new JSONObject().put("isDiff", patchSize > 0).put("fullSize", longOf(offer, "apkSize"))
                .put("diffSize", patchSize);
    }

    private static long longOf(ContentValues values, String key) {
        Long value = values.getAsLong(key);
        return value == null ? 0L : value;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String packageName = values == null ? null : values.getAsString("packageName");
        if (packageName == null) {
            return null;
        }
        synchronized (offers) {
            offers.put(packageName, new ContentValues(values));
        }
        return Uri.withAppendedPath(uri, packageName);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (offers) {
            if (selectionArgs == null || selectionArgs.length == 0) {
                int count = offers.size();
                offers.clear();
                return count;
            }
            return offers.remove(selectionArgs[0]) == null ? 0 : 1;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        synchronized (offers) {
            for (ContentValues offer : offers.values()) {
                Object[] row = new Object[COLUMNS.length];
                for (int i = 0; i < COLUMNS.length; i++) {
                    row[i] = offer.get(COLUMNS[i]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
