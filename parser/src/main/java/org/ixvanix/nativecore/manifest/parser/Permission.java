/*
 * JAXB binding for a "permission" element that carries only an optional type attribute; it can be
 * read alone as a root element or as one entry in an application's child list.
 */
package org.ixvanix.nativecore.manifest.parser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "permission")
public class Permission {

    /**
     * Stays null when the attribute is absent; no default is applied.
     */
    @XmlAttribute
    protected String type;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

}
