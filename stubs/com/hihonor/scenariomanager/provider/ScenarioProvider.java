// Stand-in for the scenario manager app's provider (authority com.hihonor.scenariomanager.provider.scenarioProvider), which takes the clock's scene task results.
package com.hihonor.scenariomanager.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes "ResultsFeedback" calls (appId, opType, actionId, result) and keeps them in the order they
 * came; other methods are refused. It serves no table.
 */
public class ScenarioProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.scenariomanager.provider.scenarioProvider";

    private final List<Bundle> feedback = new ArrayList<>();

    public List<Bundle> getFeedback() {
        return feedback;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"ResultsFeedback".equals(method) || extras == null || extras.getString("opType") == null) {
            throw new IllegalArgumentException("unsupported call " + method);
        }
        feedback.add(new Bundle(extras));
        Bundle reply = new Bundle();
        reply.putInt("received", feedback.size());
        return reply;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
