/*
 * Maps the resolution strings "xhigh" and "high" to constants that JAXB reads and writes by exact
 * text; values() returns them in declaration order, XHIGH then HIGH.
 */
package org.ixvanix.nativecore.manifest.parser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ResolutionType")
@XmlEnum
public enum ResolutionType {
    @XmlEnumValue("xhigh")
    XHIGH("xhigh"),
    @XmlEnumValue("high")
    HIGH("high");

    private final String value;

    ResolutionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A whole-string, case-sensitive match, so "xhigh" gives XHIGH while "XHIGH" or null throws
     * IllegalArgumentException.
     */
    public static ResolutionType fromValue(String v) {
        for (ResolutionType c: ResolutionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
