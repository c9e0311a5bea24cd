/*
 * Models one metadata element of the manifest DOM. loadElement fills the key and value from the
 * element's attributes and collects its other attributes and child elements into the two custom
 * lists. generateElement later builds a fresh metadata element from those fields and appends it to
 * the given parent. The editor can change key and value through the setters between the two calls.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A metadata element: a key and its value. Attributes and
 * children it does not know are kept and written back.
 */
public class Metadata {

    /**
     * Set by loadElement to the attribute text. DOM getAttribute gives an empty string for a
     * missing attribute, so after a load this is "" rather than null; it is null only when never
     * loaded or set.
     */
    private String key;
    private String value;
    private List<CustomAttribute> customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement>   customElementList = new ArrayList<CustomElement>();

    public void loadElement(final Element element) {
        key = element.getAttribute("key");
        value = element.getAttribute("value");
        // The names key and value are the attributes this class already holds in fields and writes
        // itself in generateElement.
        CustomAttribute.loadAll(element, customAttrList, "key", "value");
        CustomElement.loadAll(element, customElementList);
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("metadata");
        // A null or empty key is left out, so an element read without a key is written back
        // without one rather than with key="".
        if (key != null && key.length() > 0) {
            element.setAttribute("key", key);
        }
        if (value != null && value.length() > 0) {
            element.setAttribute("value", value);
        }
        CustomAttribute.generateAll(element, customAttrList);
        CustomElement.generateAll(dom, element, customElementList);
        // The element is attached only after its attributes and children are complete.
        parent.appendChild(element);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
