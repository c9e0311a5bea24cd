package org.ixvanix.nativecore.misc.core;

/**
 * A value for one locale, such as a label's text or an icon's file for "en-gb", with the icon's
 * resolution where it has one.
 */
public class LocaledValue {

    private String locale;
    private String value;
    private String dpi;

    public LocaledValue(String locale, String value) {
        this.locale = locale;
        this.value = value;
    }

    public LocaledValue(String locale, String value, String dpi) {
        this(locale, value);
        this.dpi = dpi;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDpi() {
        return dpi;
    }
}
