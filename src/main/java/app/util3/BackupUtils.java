/*
 * Backs up and restores app data. zipFolder writes a folder tree into a zip through the recursive
 * addFilesToZip. restoreSharedPreferences replays a saved preferences XML file into the
 * preferences that DeskUtils.getMigratedPreferences returns for the file's base name. During that
 * replay, the alarm ringtone entry is remapped by resolveRingtoneUri, which matches the backed-up
 * sound by title against this device's internal audio library. The title-to-id map is kept in a
 * static cache shared by all calls until clearRingtoneCache drops it. zipFolder and
 * restoreSharedPreferences log exceptions instead of throwing them, so callers learn of failures
 * only through the log.
 */
package app.util3;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.OperationCanceledException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;

public final class BackupUtils {
    public static final int NONE = 0;
    /**
     * Matches the last dot and everything after it unless that dot is the first character, so
     * "alarm_prefs.xml" gives "alarm_prefs" while ".hidden" stays whole.
     */
    private static final Pattern EXTENSION_PATTERN = Pattern.compile("(?<!^)[.][^.]*$");

    /**
     * Maps internal-audio titles to media ids; built lazily by resolveRingtoneUri and rebuilt only
     * while null or empty; a title repeated in the library keeps the id of the last row read.
     */
    private static HashMap<String, Integer> ringtoneCache;

    /**
     * Entry names are the bare file name with no parent path, so a file inside a subfolder sits at
     * the same level as that subfolder's own entry. A folder whose listFiles returns null adds
     * nothing. An exception is logged and ends the walk of this folder only; the calling level
     * carries on with its remaining files.
     */
    private static void addFilesToZip(File folder, ZipOutputStream zos) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        BufferedInputStream bis = null;
        try {
            try {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        byte[] buffer = new byte[4096];
                        // bis lives outside the loop so the catch blocks below can close a file
                        // left open mid-copy.
                        bis = new BufferedInputStream(new FileInputStream(file));
                        zos.putNextEntry(new ZipEntry(file.getName()));
                        // Copies in 4096-byte chunks; a non-positive count ends the entry and
                        // closes this file's stream before the next file is opened.
                        while (true) {
                            int count = bis.read(buffer);
                            if (count > 0) {
                                zos.write(buffer, 0, count);
                            } else {
                                zos.closeEntry();
                                bis.close();
                                // Cleared so the error paths below do not close the same stream a
                                // second time.
                                bis = null;
                                break;
                            }
                        }
                    } else {
                        // A directory gets an empty entry under its own name before its contents
                        // are added under their bare names.
                        zos.putNextEntry(new ZipEntry(file.getName()));
                        zos.closeEntry();
                        addFilesToZip(file, zos);
                    }
                }
                // On success every stream opened in the loop is already closed, so the close below
                // is skipped.
                return;
            } catch (Exception e) {
                Logger2.error("CloneUtils", "compress fail: " + e.getMessage());
                // No file was open when the failure hit, so there is nothing to close.
                if (bis == null) {
                    return;
                }
            }
            try {
                bis.close();
            } catch (Exception e3) {
                Logger2.error("CloneUtils", "close bis fail");
            }
        } catch (Throwable th) {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e4) {
                    Logger2.error("CloneUtils", "close bis fail");
                }
            }
            throw th;
        }
    }

    /**
     * Copies entries whose tag is string, boolean, long, int or float and that carry a name
     * attribute; other tags are skipped. All puts go through one editor. Any exception, such as a
     * number that fails to parse, leaves the loop before editor.apply, so none of the file's
     * values are saved. A null context, a missing file or an empty base name returns with no
     * effect.
     */
    public static void restoreSharedPreferences(Context context, File file) {
        String fileNameWithoutExtension = file.getName();
        Matcher matcher = EXTENSION_PATTERN.matcher(fileNameWithoutExtension);
        if (matcher.find()) {
            fileNameWithoutExtension = fileNameWithoutExtension.substring(0, matcher.start());
        }
        // The pattern never strips from the first character, so the base name is empty only when
        // the file name itself is empty.
        if (context == null || !file.exists() || TextUtils.isEmpty(fileNameWithoutExtension)) {
            return;
        }
        FileInputStream fis = null;
        try {
            try {
                SharedPreferences.Editor editor = DeskUtils.getMigratedPreferences(context, fileNameWithoutExtension).edit();
                fis = new FileInputStream(file);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(fis, "UTF-8");
                // In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG, so each start tag
                // in the file is visited once.
                for (int type = parser.getEventType(); type != 1; type = parser.next()) {
                    if (type == 2) {
                        String key = parser.getAttributeValue(null, "name");
                        String value = null;
                        if ("string".equals(parser.getName())) {
                            // nextText leaves the parser on the matching end tag, whose getName is
                            // still "string", so the switch below still picks the string case.
                            value = parser.nextText();
                        } else if ("boolean".equals(parser.getName()) || "long".equals(parser.getName()) || "int".equals(parser.getName()) || "float".equals(parser.getName())) {
                            value = parser.getAttributeValue(null, "value");
                        }
                        if (key != null && value != null) {
                            int i;
                            // Turns the tag name into a type code (string 0, boolean 1, long 2,
                            // int 3, float 4) for the typed put below; -1 cannot occur here
                            // because value is non-null only for these five tags.
                            switch (parser.getName()) {
                                case "string":
                                    i = 0;
                                    break;
                                case "int":
                                    i = 3;
                                    break;
                                case "long":
                                    i = 2;
                                    break;
                                case "boolean":
                                    i = 1;
                                    break;
                                case "float":
                                    i = 4;
                                    break;
                                default:
                                    i = -1;
                                    break;
                            }
                            switch (i) {
                                case 0:
                                    // The alarm sound is remapped to this device's copy. A null
                                    // result from resolveRingtoneUri skips the key entirely.
                                    // Otherwise the system default alarm sound is set as well, and
                                    // the value "silent" clears it.
                                    if ("alarm_ringing_name".equals(key)) {
                                        String ringUriStr = resolveRingtoneUri(context, Uri.parse(value));
                                        if (ringUriStr != null) {
                                            editor.putString(key, ringUriStr);
                                            if ("silent".equals(ringUriStr)) {
                                                // Type 4 is RingtoneManager.TYPE_ALARM.
                                                RingtoneManager.setActualDefaultRingtoneUri(context, 4, null);
                                            } else {
                                                RingtoneManager.setActualDefaultRingtoneUri(context, 4, Uri.parse(ringUriStr));
                                            }
                                        }
                                    } else {
                                        editor.putString(key, value);
                                    }
                                    break;
                                case 1:
                                    // parseBoolean never throws: any text other than "true", in
                                    // any case, becomes false.
                                    editor.putBoolean(key, Boolean.parseBoolean(value));
                                    break;
                                case 2:
                                    // parseLong, parseInt and parseFloat throw
                                    // NumberFormatException on bad text; the catch below then ends
                                    // the restore before apply.
                                    editor.putLong(key, Long.parseLong(value));
                                    break;
                                case 3:
                                    editor.putInt(key, Integer.parseInt(value));
                                    break;
                                case 4:
                                    editor.putFloat(key, Float.parseFloat(value));
                                    break;
                            }
                        }
                    }
                }
                // Values are written asynchronously, in one batch, only after the whole document
                // has been read.
                editor.apply();
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger2.error("CloneUtils", "close fis fail");
                }
            } catch (Exception e2) {
                Logger2.error("CloneUtils", "parse Shared Preferences xml fail:  " + e2.getMessage());
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e3) {
                        Logger2.error("CloneUtils", "close fis fail");
                    }
                }
            }
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                    Logger2.error("CloneUtils", "close fis fail");
                }
            }
            throw th;
        }
    }

    /**
     * Dropping the map makes the next resolveRingtoneUri call query the media library again.
     */
    public static void clearRingtoneCache() {
        if (ringtoneCache != null) {
            ringtoneCache.clear();
            ringtoneCache = null;
        }
    }

    /**
     * Returns null when context or backupUri is null or no internal audio could be read. The first
     * "title" query parameter is localised and looked up. On a hit with a positive id in the last
     * path segment, that segment becomes the local id. Every other case returns the original URI
     * string unchanged.
     */
    public static String resolveRingtoneUri(Context context, Uri backupUri) {
        // An empty query result leaves the cache empty, so the next call retries the query.
        if (ringtoneCache == null || ringtoneCache.isEmpty()) {
            HashMap<String, Integer> cache = new HashMap<>();
            if (context != null) {
                Cursor cursor = null;
                try {
                    // The null projection reads every column; only the title and _ID columns are
                    // used.
                    cursor = context.getContentResolver().query(
                            MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                            null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            int titleColumn = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
                            int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                            // Rows lacking either column are skipped; library titles are localised
                            // the same way as backup titles so both sides compare alike.
                            if (idColumn != -1 && titleColumn != -1) {
                                String originalTitle = cursor.getString(titleColumn);
                                String processedTitle = pickLocalizedTitle(originalTitle);
                                int id = cursor.getInt(idColumn);
                                cache.put(processedTitle, id);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (SQLException | IllegalStateException | OperationCanceledException e) {
                    Logger2.error("CloneUtils", "queryRingtoneMap fail: " + e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            ringtoneCache = cache;
        }
        if (context != null && backupUri != null && !ringtoneCache.isEmpty()) {
            String originalUriStr = backupUri.toString();
            List<String> titles = backupUri.getQueryParameters("title");
            if (titles != null && !titles.isEmpty()) {
                String matchTitle = pickLocalizedTitle(titles.get(0));
                if (!ringtoneCache.containsKey(matchTitle)) {
                    return originalUriStr;
                }
                long idFromBackup = ContentUris.parseId(backupUri);
                Integer newId = ringtoneCache.get(matchTitle);
                if (idFromBackup <= 0 || newId == null) {
                    return originalUriStr;
                }
                // The query is dropped and the last path segment is replaced with the local id.
                Uri.Builder patchedBuilder = backupUri.buildUpon().clearQuery().path(null);
                List<String> segments = backupUri.getPathSegments();
                for (int s = 0; s < segments.size() - 1; s++) {
                    patchedBuilder.appendPath(segments.get(s));
                }
                Uri patchedUri = patchedBuilder.appendPath(String.valueOf(newId)).build();
                // If canonicalize returns null, the original backup string is returned, not the
                // patched URI.
                Uri canonical = context.getContentResolver().canonicalize(patchedUri);
                if (canonical != null) {
                    return canonical.toString();
                }
                return originalUriStr;
            }
            return originalUriStr;
        }
        return null;
    }

    // Titles may hold several ';'-separated variants: the second is used for zh, ug and bo, else the first.
    private static String pickLocalizedTitle(String title) {
        String safeTitle;
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // "Beep;Bip" gives "Bip" when the language is zh, ug or bo, and "Beep" otherwise; a title
        // with no ';' comes back whole.
        String[] titles = title.split(";");
        if (titles.length == 1) {
            return title;
        }
        String locale = Locale.getDefault().getLanguage();
        if ("zh".equals(locale) || ("ug".equals(locale) || "bo".equals(locale))) {
            safeTitle = titles[1];
        } else {
            safeTitle = titles[0];
        }
        return safeTitle;
    }

    /**
     * Zips the contents of sourceFolder, not the folder itself, into zipFile. Failures are only
     * logged, and the stream is closed on every path.
     */
    public static void zipFolder(File sourceFolder, File zipFile) {
        ZipOutputStream zos = null;
        try {
            try {
                Logger2.info("CloneUtils", "zip folder start");
                zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                // Level 1 is the fastest, least compressing deflate setting.
                zos.setLevel(1);
                addFilesToZip(sourceFolder, zos);
                Logger2.info("CloneUtils", "zip folder end");
            } catch (Exception e) {
                Logger2.error("CloneUtils", "zipFolder fail: " + e.getMessage());
                // The output stream was never created, for example when zipFile cannot be opened,
                // so there is nothing to close.
                if (zos == null) {
                    return;
                }
            }
            try {
                zos.close();
            } catch (IOException e2) {
                Logger2.error("CloneUtils", "close zos fail");
            }
        } catch (Throwable th) {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e3) {
                    Logger2.error("CloneUtils", "close zos fail");
                }
            }
            throw th;
        }
    }
}
