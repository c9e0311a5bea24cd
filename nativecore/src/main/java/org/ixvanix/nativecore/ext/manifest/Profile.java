/*
 * Models the profile element: loadElement reads its name attribute and keeps its other attributes,
 * and generateElement writes a new profile element with them under the parent.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The profile element, naming the device profile (such as mobile or wearable) the package is for.
 */
public class Profile {

    /**
     * Starts as "" so a profile that was never loaded still writes name="".
     */
    private String name = "";
    private List<CustomAttribute> customAttrList = new ArrayList<CustomAttribute>();

    public void loadElement(final Element element) {
        name = element.getAttribute("name");
        CustomAttribute.loadAll(element, customAttrList, "name");
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("profile");
        // The name attribute is always written, even when empty, unlike the optional attributes of
        // the other elements.
        element.setAttribute("name", name == null ? "" : name);
        CustomAttribute.generateAll(element, customAttrList);
        parent.appendChild(element);
    }

    public String getName() {
        return name;
    }
}
