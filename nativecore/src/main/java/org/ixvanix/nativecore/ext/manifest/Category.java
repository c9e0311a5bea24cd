/*
 * Reads a category element into its name, its other attributes and copies of its children, and
 * writes them back in that order.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A category element, named by its name attribute. Attributes and
 * children it does not know are kept and written back.
 */
public class Category {

    private String name;
    private List<CustomAttribute> customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement>   customElementList = new ArrayList<CustomElement>();

    public void loadElement(final Element element) {
        name = element.getAttribute("name");
        // name is excluded so that a kept attribute does not overwrite it on writing; every child
        // element is kept as a copy, since none is read.
        CustomAttribute.loadAll(element, customAttrList, "name");
        CustomElement.loadAll(element, customElementList);
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("category");
        // An empty or absent name writes no name attribute.
        if (name != null && name.length() > 0) {
            element.setAttribute("name", name);
        }
        CustomAttribute.generateAll(element, customAttrList);
        CustomElement.generateAll(dom, element, customElementList);
        parent.appendChild(element);
    }

    public String getName() {
        return name;
    }
}
