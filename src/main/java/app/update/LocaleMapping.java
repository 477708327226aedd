package app.update;

/**
 * One rule of LocaleUtil: a locale of this language whose language tag fully matches pattern is
 * sent to the update server as localeTag.
 */
final class LocaleMapping {
    final String language;
    final String localeTag;
    final String pattern;

    LocaleMapping(String language, String localeTag, String pattern) {
        this.language = language;
        this.localeTag = localeTag;
        this.pattern = pattern;
    }
}
