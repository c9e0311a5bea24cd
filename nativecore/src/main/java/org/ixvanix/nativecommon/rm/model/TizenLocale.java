package org.ixvanix.nativecommon.rm.model;

import java.util.Locale;

/**
 * A locale named by a message file's code, such as ko_KR or en_US: the language, then an
 * underscore and the country.
 */
public class TizenLocale {

    private Locale locale;

    private TizenLocale(Locale locale) {
        this.locale = locale;
    }

    public static TizenLocale valueOf(String code) {
        String[] parts = code.split("_", 2);
        return new TizenLocale(new Locale(parts[0], parts.length > 1 ? parts[1] : ""));
    }

    /**
     * The locale's name in English, such as "Korean (South Korea)".
     */
    public String getName() {
        return locale.getDisplayName(Locale.ENGLISH);
    }
}
