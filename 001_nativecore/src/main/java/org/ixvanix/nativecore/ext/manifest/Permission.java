package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A permission element and its type. Attributes and
 * children it does not know are kept and written back.
 */
public class Permission {

    private String type;
    private List<CustomAttribute> customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement>   customElementList = new ArrayList<CustomElement>();

    public void loadElement(final Element element) {
        type = element.getAttribute("type");
        CustomAttribute.loadAll(element, customAttrList, "type");
        CustomElement.loadAll(element, customElementList);
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("permission");
        if (type != null && type.length() > 0) {
            element.setAttribute("type", type);
        }
        CustomAttribute.generateAll(element, customAttrList);
        CustomElement.generateAll(dom, element, customElementList);
        parent.appendChild(element);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
