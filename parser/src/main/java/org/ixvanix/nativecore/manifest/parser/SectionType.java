/*
 * Maps the section kinds "notification" and "setting" to constants that JAXB reads and writes by
 * their exact lowercase strings.
 */
package org.ixvanix.nativecore.manifest.parser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SectionType")
@XmlEnum
public enum SectionType {

    @XmlEnumValue("notification")
    NOTIFICATION("notification"),
    @XmlEnumValue("setting")
    SETTING("setting");

    private final String value;

    SectionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact match only: "Setting" with a capital letter, or null, finds no constant and throws
     * IllegalArgumentException naming the input.
     */
    public static SectionType fromValue(String v) {
        for (SectionType c: SectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
