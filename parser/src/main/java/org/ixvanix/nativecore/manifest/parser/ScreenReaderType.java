/*
 * Maps the three screen-reader modes a manifest may name (off, on, or following the system
 * setting) to constants that JAXB converts by their exact hyphenated strings; ServiceApplication
 * and UiApplication store one in their "screen-reader" attribute.
 */
package org.ixvanix.nativecore.manifest.parser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ScreenReaderType")
@XmlEnum
public enum ScreenReaderType {
    @XmlEnumValue("screenreader-off")
    SCREENREADER_OFF("screenreader-off"),
    @XmlEnumValue("screenreader-on")
    SCREENREADER_ON("screenreader-on"),
    @XmlEnumValue("use-system-setting")
    USE_SYSTEM_SETTING("use-system-setting");

    private final String value;

    ScreenReaderType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches case-sensitively against the full string, so "screenreader-on" resolves but
     * "SCREENREADER_ON" or just "on" throws IllegalArgumentException.
     */
    public static ScreenReaderType fromValue(String v) {
        for (ScreenReaderType c: ScreenReaderType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
