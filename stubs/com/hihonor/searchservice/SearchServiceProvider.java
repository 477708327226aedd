// Stand-in for the search service's index provider (authority com.hihonor.searchservice.SearchServiceProvider), which no registry serves.
package com.hihonor.searchservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the items apps index through call(): "update" stores each map of the "data" list under
 * its domain and "identifier" (replacing an earlier one), "delete" removes the listed identifiers,
 * "requestIndexData" lists the stored identifiers of a domain. Every answer carries "result", a
 * JSON text {successful, code[, hits:[{identifier:[id]}]]}. query() lists what is kept: domain,
 * identifier and the item as JSON text.
 */
public class SearchServiceProvider extends ContentProvider {

    private final Map<String, Map<String, Map<String, Object>>> items = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String domain = extras == null ? null : extras.getString("domain");
        JSONObject result = new JSONObject();
        try {
            if (domain == null) {
                return answer(result.put("successful", false).put("code", 1));
            }
            synchronized (items) {
                Map<String, Map<String, Object>> domainItems = items.get(domain);
                if (domainItems == null) {
                    domainItems = new LinkedHashMap<>();
                    items.put(domain, domainItems);
                }
                switch (method) {
                    case "update":
                        for (Map<String, Object> item : dataOf(extras)) {
                            domainItems.put(String.valueOf(item.get("identifier")), new HashMap<>(item));
                        }
                        break;
                    case "delete":
                        for (Map<String, Object> item : dataOf(extras)) {
                            domainItems.remove(String.valueOf(item.get("identifier")));
                        }
                        break;
                    case "requestIndexData":
                        JSONArray hits = new JSONArray();
                        for (String identifier : domainItems.keySet()) {
                            hits.put(new JSONObject().put("identifier",
                                    new JSONArray().put(Integer.parseInt(identifier))));
                        }
                        result.put("hits", hits);
                        break;
                    default:
                        return answer(result.put("successful", false).put("code", 2));
                }
            }
            return answer(result.put("successful", true).put("code", 0));
        } catch (JSONException | NumberFormatException | ClassCastException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> dataOf(Bundle extras) {
        Serializable data = extras.getSerializable("data");
        return data instanceof List ? (List<Map<String, Object>>) data : new ArrayList<>();
    }

    private static Bundle answer(JSONObject result) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result.toString());
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"domain", "identifier", "item"});
        synchronized (items) {
            for (Map.Entry<String, Map<String, Map<String, Object>>> domain : items.entrySet()) {
                for (Map.Entry<String, Map<String, Object>> item : domain.getValue().entrySet()) {
                    cursor.addRow(new Object[]{domain.getKey(), item.getKey(),
                        JSONObject.wrap(item.getValue()).toString()});
                }
            }
        }
        return cursor;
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
