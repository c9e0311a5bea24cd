/*
 * Models a privilege element whose value is its text content. loadElement reads the text and the
 * element's attributes, and generateElement writes the attributes and the text into a new element
 * under the parent. Equality and hashing use the value alone, so privileges compare by name in
 * lists.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A privilege element, its value in the text. Two privileges with the same value are equal.
 */
public class Privilege implements IPrivilege {

    /**
     * Tag name that generateElement creates.
     */
    public static final String ELEMENT = "privilege";

    private String value;
    private List<CustomAttribute> customAttrList = new ArrayList<CustomAttribute>();

    public Privilege() {
    }

    public Privilege(String value) {
        this.value = value;
    }

    public void loadElement(final Element element) {
        // getTextContent joins all descendant text as it stands, so surrounding whitespace is not
        // trimmed here.
        value = element.getTextContent();
        CustomAttribute.loadAll(element, customAttrList);
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement(ELEMENT);
        CustomAttribute.generateAll(element, customAttrList);
        element.setTextContent(value);
        parent.appendChild(element);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Custom attributes are ignored, so two privileges differing only in attributes are equal.
        // String.valueOf lets two null values compare equal without an exception.
        return obj instanceof Privilege && String.valueOf(value).equals(String.valueOf(((Privilege) obj).value));
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, keeping the two consistent.
        return String.valueOf(value).hashCode();
    }
}
