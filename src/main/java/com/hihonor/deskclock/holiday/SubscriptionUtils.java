/*
 * Stores the holiday ETag in the same preferences file and key that
 * DownloadChineseRecessHelper.buildHeaders reads for If-None-Match.
 */
package com.hihonor.deskclock.holiday;

import android.content.Context;
import android.content.SharedPreferences;

import app.util3.Logger2;

public class SubscriptionUtils {
    private SubscriptionUtils() {
    }

    /**
     * save holiday ETag
     */
    public static void saveEtag(Context context, String etag) {
        SharedPreferences pnpSharedPreference = null;
        // apply writes in the background. On IllegalStateException, logged as a locked phone, the
        // write is dropped and the previous ETag stays.
        try {
            pnpSharedPreference = context.getSharedPreferences("subscription_settings_preferences", 0);
            SharedPreferences.Editor pnpSharedPreferenceEditor = pnpSharedPreference.edit();
            pnpSharedPreferenceEditor.putString("ETag", etag);
            pnpSharedPreferenceEditor.apply();
        } catch (IllegalStateException e) {
            Logger2.warn("SubscriptionUtils", "setHeadEtag the phone is locked");
        }
    }
}
