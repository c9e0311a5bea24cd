/*
 * Maps the two values allowed in a "recentimage" attribute, "icon" and "capture", to constants
 * that JAXB converts in both directions by their exact string.
 */
package org.ixvanix.nativecore.manifest.parser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RecentImage")
@XmlEnum
public enum RecentImage {

    @XmlEnumValue("icon")
    ICON("icon"),
    @XmlEnumValue("capture")
    CAPTURE("capture");

    private final String value;

    RecentImage(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Checks both constants for an exact, case-sensitive match; any other text, null included,
     * throws IllegalArgumentException with that text as the message.
     */
    public static RecentImage fromValue(String v) {
        for (RecentImage c: RecentImage.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
