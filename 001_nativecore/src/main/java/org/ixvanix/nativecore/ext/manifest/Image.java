package org.ixvanix.nativecore.ext.manifest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An image element with its name and xml:lang attributes.
 */
public class Image {

    private String name;
    private String lang;

    public void loadElement(final Element element) {
        name = element.getAttribute("name");
        lang = element.getAttribute("xml:lang");
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("image");
        if (name != null && name.length() > 0) {
            element.setAttribute("name", name);
        }
        if (lang != null && lang.length() > 0) {
            element.setAttribute("xml:lang", lang);
        }
        parent.appendChild(element);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
