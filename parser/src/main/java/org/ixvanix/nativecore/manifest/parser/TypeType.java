/*
 * Maps the application kinds named in a manifest's type attribute to constants; JAXB goes by the
 * XmlEnumValue strings, so the constant name C_APP and its text "c++app" need not match.
 */
package org.ixvanix.nativecore.manifest.parser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TypeType")
@XmlEnum
public enum TypeType {

    /**
     * C Application.
     */
	@XmlEnumValue("capp")
    CAPP("capp"),
    
    /**
     * C++ Application.
     */
    @XmlEnumValue("c++app")
    C_APP("c++app"),
    
    /**
     * Web Application.
     */
    @XmlEnumValue("webapp")
    WEBAPP("webapp");

    private final String value;

    TypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares the whole string exactly: "capp" and "c++app" resolve to different constants, and
     * anything else, null included, throws IllegalArgumentException.
     */
    public static TypeType fromValue(String v) {
        for (TypeType c: TypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
