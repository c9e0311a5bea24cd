/*
 * Maps the four package kinds a manifest can name to the exact strings JAXB reads and writes, so
 * an attribute value of "tpk" becomes TPK when unmarshalled and turns back into "tpk" when
 * marshalled.
 */
package org.ixvanix.nativecore.manifest.parser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PackageType")
@XmlEnum
public enum PackageType {

	@XmlEnumValue("rpm")
    RPM("rpm"),
    
    @XmlEnumValue("tpk")
    TPK("tpk"),
    
    /**
     * Widget package.
     */
    @XmlEnumValue("wgt")
    WGT("wgt"),
    
    @XmlEnumValue("apk")
    APK("apk");

    private final String value;

    PackageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants for an exact, case-sensitive match; "TPK" or null matches nothing and
     * throws IllegalArgumentException carrying the given text.
     */
    public static PackageType fromValue(String v) {
        for (PackageType c: PackageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
