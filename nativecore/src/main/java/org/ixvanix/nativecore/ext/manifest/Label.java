package org.ixvanix.nativecore.ext.manifest;

import org.w3c.dom.Element;

/**
 * A label element: its text and the language in xml:lang, empty when it has none.
 */
public class Label {

    private String lang;
    private String value;

    public void loadElement(final Element element) {
        lang = element.getAttribute("xml:lang");
        value = element.getTextContent();
    }

    public String getLang() {
        return lang;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
