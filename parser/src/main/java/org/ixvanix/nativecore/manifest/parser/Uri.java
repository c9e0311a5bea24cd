/*
 * JAXB binding for a "uri" element whose only data is its required name attribute; it can also be
 * read as a standalone root element.
 */
package org.ixvanix.nativecore.manifest.parser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "uri")
public class Uri {

    /**
     * The required flag is not enforced without schema validation, so an absent name leaves null;
     * anySimpleType keeps the text as written.
     */
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
