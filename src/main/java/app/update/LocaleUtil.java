/*
 * Maps the default locale to the language code this program uses, e.g. "zh-Hant-HK" to "zh-HK" or
 * "en-AU" to "en-US". The result is cached against the locale's language tag, so the table is
 * rebuilt only when the locale changes.
 */
package app.update;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public final class LocaleUtil {
    private static volatile String cachedLanguageTag = "";
    private static volatile String cachedLanguage = "";

    public static String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        String languageTag = locale.toLanguageTag();
        String language = locale.getLanguage();
        if (languageTag.equals(cachedLanguageTag) && !TextUtils.isEmpty(cachedLanguage)) {
            return cachedLanguage;
        }
        ArrayList<LocaleMapping> mappings = new ArrayList<>();
        // Rules are tried in order. The first rule whose language equals the locale's language and
        // whose pattern matches the whole tag wins. With no match the bare language, such as "de",
        // is kept.
        mappings.add(new LocaleMapping("zh", "zh-CN", "zh-Hans-.*"));
        mappings.add(new LocaleMapping("zh", "zh-HK", "zh-Hant-HK"));
        mappings.add(new LocaleMapping("zh", "zh-TW", "zh-Hant-((?!HK).*)"));
        mappings.add(new LocaleMapping("en", "en-GB", "en-GB"));
        mappings.add(new LocaleMapping("en", "en-US", "en-((?!GB).*)"));
        mappings.add(new LocaleMapping("es", "es-ES", "es-((?!(AG|AR|AW|BS|BB|BZ|BO|BR|KY|CL|CO|CR|CU|DO|EC|SV|GF|GD|GP|GT|GY|HT|HN|JM|MQ|MX|MS|AN|NI|PA|PY|PE|PR|LC|SR|TT|UY|VE|VG)).*)"));
        mappings.add(new LocaleMapping("es", "es-US", "es-(AG|AR|AW|BS|BB|BZ|BO|BR|KY|CL|CO|CR|CU|DO|EC|SV|GF|GD|GP|GT|GY|HT|HN|JM|MQ|MX|MS|AN|NI|PA|PY|PE|PR|LC|SR|TT|UY|VE|VG)"));
        mappings.add(new LocaleMapping("fil", "tl", "fil-.*"));
        mappings.add(new LocaleMapping("fr", "fr-FR", "fr-.*"));
        mappings.add(new LocaleMapping("my", "my-MM", "my-((?!Qaag).*)"));
        mappings.add(new LocaleMapping("my", "my-ZG", "my-Qaag-.*"));
        mappings.add(new LocaleMapping("pt", "pt-BR", "pt-BR"));
        mappings.add(new LocaleMapping("pt", "pt-PT", "pt-((?!BR).*)"));
        for (LocaleMapping localeMapping : mappings) {
            if (language.equals(localeMapping.language) && Pattern.matches(localeMapping.pattern, languageTag)) {
                language = localeMapping.localeTag;
                break;
            }
        }
        cachedLanguage = language;
        cachedLanguageTag = languageTag;
        // A Chinese tag without a script, such as "zh-TW", matches no rule, so it is left as "zh"
        // and then becomes "zh-CN".
        if ("zh".equals(cachedLanguage)) {
            cachedLanguage = "zh-CN";
        }
        return cachedLanguage;
    }
}
