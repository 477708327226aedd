/*
 * Groups three separate helpers behind static methods. A UUID string is read and written under
 * "KYE_UUID" in one SharedPreferences file, with the preferences and editor cached in static
 * fields after first use. Header names and values are trimmed and checked against printable-ASCII
 * rules before Headers.Companion.of builds them, and verifyHeaderName and verifyHeaderValue expose
 * the same checks. loadScene finds an XML resource by name, and parseScene walks its scene, level,
 * target, animator and parameter tags, keying each parameter value by a ParamKey made from the
 * enclosing names.
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.internal.Util;
import okhttp3.internal.platform.Platform;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import brarovio.ParamKey;
import brarovio.SceneParamException;
import app.reflect.ReflectionHelper;
import app.updater.sdk.LogHelper;
import coroutine.ElementKey;

public final class SpUtils implements ElementKey {
    /**
     * Created once by getPrefs from the application context; later calls reuse it, whatever
     * context they pass.
     */
    private static SharedPreferences prefs;
    /**
     * Created by saveUuid from prefs on first write and reused for later writes.
     */
    private static SharedPreferences.Editor editor;

    public static String getUuid(Context context) {
        try {
            // Returns null when nothing is stored or when reading fails, including when getPrefs
            // returned null.
            return getPrefs(context).getString("KYE_UUID", null);
        } catch (Throwable e) {
            LogHelper.logErrorWithThrowable("getString error ", "SPUtils", e);
            return null;
        }
    }

    public static final void verifyHeaderName(String name) {
        checkHeaderName(name);
    }

    public static final void verifyHeaderValue(String value, String name) {
        checkHeaderValue(value, name);
    }

    public static void saveUuid(Context context, String uuid) {
        try {
            // If getting the editor fails, the error is logged and the put below is still
            // attempted; a failure there is caught by the second catch and logged.
            if (editor == null) {
                SharedPreferences sp = getPrefs(context);
                editor = sp.edit();
            }
        } catch (Throwable e) {
            try {
                // If this logging call itself fails, that failure goes to LogHelper and the method
                // returns without writing.
                ReflectionHelper.logError("SPUtils", "getEditor error " + e);
            } catch (Throwable logFailure) {
                LogHelper.logErrorWithThrowable("putString error ", "SPUtils", logFailure);
                return;
            }
        }
        try {
            // apply updates the in-memory values at once and writes the file in the background,
            // with no result to check.
            editor.putString("KYE_UUID", uuid).apply();
        } catch (Throwable e) {
            LogHelper.logErrorWithThrowable("putString error ", "SPUtils", e);
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        try {
            if (prefs == null) {
                prefs = context.getApplicationContext().getSharedPreferences("update_sdk_sp_cache",
                        Context.MODE_PRIVATE);
            }
        } catch (Throwable e) {
            LogHelper.logErrorWithThrowable("getSP error ", "SPUtils", e);
        }
        // On failure this returns whatever was cached before, which is null if nothing was.
        return prefs;
    }

    public static boolean isSupported() {
        return Platform.Companion.isAndroid();
    }

    public static Headers buildHeaders(String... namesAndValues) {
        try {
            // Example: a single argument ("Accept") throws here; ("Accept", "text/html") is one
            // name and value pair.
            if (namesAndValues.length % 2 != 0) {
                throw new IllegalArgumentException("Expected alternating header names and values");
            }

            // Works on a clone, so the caller's array keeps its untrimmed strings.
            String[] trimmed = namesAndValues.clone();
            for (int index = 0; index < trimmed.length; ++index) {
                // Rejected before trimming, so null never reaches trim.
                if (trimmed[index] == null) {
                    throw new IllegalArgumentException("Headers cannot be null");
                }
                // Example: " X-Id " becomes "X-Id" before validation, so surrounding spaces never
                // fail the checks below.
                trimmed[index] = kotlin.text.StringsKt.trim((CharSequence) trimmed[index]).toString();
            }

            int validatedSize = trimmed.length;
            // This is the last even index not above validatedSize - 1: four entries give 2, two
            // give 0, and an empty array gives -1, which skips the loop.
            int last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(0, validatedSize - 1, 2);
            // The loop runs only when last >= 0; each step checks trimmed[j] as a name and
            // trimmed[j + 1] as its value, then moves two slots on.
            if (last >= 0) {
                int j = 0;
                while (true) {
                    String name = trimmed[j];
                    String value = trimmed[j + 1];
                    checkHeaderName(name);
                    checkHeaderValue(value, name);
                    if (j == last) {
                        break;
                    } else {
                        j += 2;
                    }
                }
            }

            return Headers.Companion.of(trimmed);
        } catch (Throwable e) {
            // rethrow throws e itself and never returns; the throw keyword here only lets the
            // method compile without a return value.
            throw rethrow(e);
        }
    }

    private static void checkHeaderName(String name) {
        if (name.length() <= 0) {
            throw new IllegalArgumentException("name is empty");
        }
        int length = name.length();
        for (int index = 0; index < length; index++) {
            char ch = name.charAt(index);
            // Accepts only '!' (0x21) through '~' (0x7E); space, control and non-ASCII characters
            // fail. Example: "X Id" fails at index 1 with char 0x20.
            if ('!' <= ch && ch < 127) {
                continue;
            }
            String msg = Util.format(
                    "Unexpected char %#04x at %d in header name: %s", (int) ch, Integer.valueOf(index), name);
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * A value may be empty; it allows tab and 0x20 through 0x7E. When Util.isSensitiveHeader(name) is
     * true, the value is left out of the error message.
     */
    private static void checkHeaderValue(String value, String name) {
        int length = value.length();
        for (int index = 0; index < length; index++) {
            char ch = value.charAt(index);
            // Example: "a\tb" passes, while "a\nb" fails at index 1 with char 0x0a.
            if (ch != '\t' && (' ' > ch || ch >= 127)) {
                String tailChar = Util.isSensitiveHeader(name) ? "" : ": ".concat(value);
                String msg = Util.format(
                        "Unexpected char %#04x at %d in %s value", Integer.valueOf(ch), Integer.valueOf(index), name) +
                        tailChar;
                throw new IllegalArgumentException(msg);
            }
        }
    }

    public static HashMap loadScene(Context context, String file) throws SceneParamException {
        try {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            // Looks the name up among this package's xml resources, so file "intro" refers to
            // res/xml/intro.xml.
            int resId = res.getIdentifier(file, "xml", packageName);
            return parseScene(context, file, resId);
        } catch (XmlPullParserException | IOException e) {
            throw new Resources.NotFoundException("Can't load animation scene ".concat(file));
        }
    }

    /**
     * tag holds the last accepted start tag and decides what may follow: level after scene, target
     * after level, animator after target, parameter after animator, and any of these four after a
     * parameter. paramKey is one mutable key whose parts are overwritten as tags are met; each
     * parameter stores a fresh copy, so later overwrites leave stored keys unchanged.
     */
    private static HashMap parseScene(Context context, String file, int resId)
            throws IOException, XmlPullParserException, SceneParamException {
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
        int depth = parser.getDepth();
        // Starts as "scene", so a level is accepted as the first tag even when no scene element
        // comes before it.
        String tag = "scene";
        HashMap scene = new HashMap();

        ParamKey paramKey = new ParamKey();
        while (true) {
            int event = parser.next();
            // Stops at an end tag no deeper than the starting depth or at end of document, and
            // accepts the result only if the last start tag was a parameter.
            if ((event == XmlPullParser.END_TAG && parser.getDepth() <= depth) || event == XmlPullParser.END_DOCUMENT) {
                if (tag.equals("parameter")) {
                    return scene.isEmpty() ? null : scene;
                } else {
                    throw new SceneParamException("parser error, invalid structure");
                }
            }

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "scene":
                        // The file name given to loadScene becomes the first part of every key.
                        paramKey.setFile(file);
                        break;

                    case "level":
                        if (tag.equals("scene") || tag.equals("parameter")) {
                            String attrName = getNameAttr(parser);
                            if (attrName == null) {
                                throw new SceneParamException("parser error, lack of level name attr");
                            }
                            paramKey.setGroup(attrName);
                        } else {
                            throw new SceneParamException("parser error, invalid structure");
                        }
                        break;

                    case "target":
                        if (tag.equals("level") || tag.equals("parameter")) {
                            String attrName = getNameAttr(parser);
                            if (attrName == null) {
                                throw new SceneParamException("parser error, lack of target name attr");
                            }
                            paramKey.setElement(attrName);
                        } else {
                            throw new SceneParamException("parser error, invalid structure");
                        }
                        break;

                    case "animator":
                        if (tag.equals("target") || tag.equals("parameter")) {
                            String attrName = getNameAttr(parser);
                            if (attrName == null) {
                                throw new SceneParamException("parser error, lack of animator name attr");
                            }
                            paramKey.setAttribute(attrName);
                        } else {
                            throw new SceneParamException("parser error, invalid structure");
                        }
                        break;

                    case "parameter":
                        if (tag.equals("animator") || tag.equals("parameter")) {
                            String paramName = getNameAttr(parser);
                            String amount = parser.getAttributeValue(null, "val");
                            // A missing val is only logged here; the check below throws for a
                            // missing name or val.
                            if (amount == null) {
                                Log.e(
                                        "BraroVioUtil",
                                        "parser incorrectly, the val attr doesn't exist in this tag " +
                                                parser.getName());
                            }
                            if (paramName == null || amount == null) {
                                throw new SceneParamException(
                                        "parser error, lack of parameter name or value attr");
                            }
                            paramKey.setQualifier(paramName);
                            // Example: scene, level name="a", target name="b", animator name="c",
                            // parameter name="d" val="1" store key (file, a, b, c, d) mapped to
                            // "1".
                            scene.put(
                                    new ParamKey(
                                            paramKey.getFile(),
                                            paramKey.getGroup(),
                                            paramKey.getElement(),
                                            paramKey.getAttribute(),
                                            paramKey.getQualifier()),
                                    amount);
                        } else {
                            throw new SceneParamException("parser error, invalid structure");
                        }
                        break;

                    default:
                        // Any tag name outside the five known ones ends parsing with an exception.
                        throw new SceneParamException("parser error, invalid tag");
                }

                // Updated only after the tag passes its checks; end tags never change it, so
                // nesting is judged by the order of start tags alone.
                tag = name;
            }
        }
        } finally {
            // Closes the parser on every exit, including thrown exceptions.
            parser.close();
        }
    }

    private static String getNameAttr(XmlResourceParser parser) {
        // When the name attribute is absent this logs and returns null, and each caller then
        // throws SceneParamException.
        String name = parser.getAttributeValue(null, "name");
        if (name == null) {
            Log.e(
                    "BraroVioUtil",
                    "parser incorrectly, the name attr doesn't exist in this tag " +
                            parser.getName());
        }
        return name;
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
