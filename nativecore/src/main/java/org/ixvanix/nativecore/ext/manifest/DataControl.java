/*
 * Reads a datacontrol element into its four named attributes, its privilege children as Privilege
 * objects and any other child element as a copy, and writes them back. On writing, the named
 * attributes come first, then the kept attributes, then every privilege, then the kept children.
 * So privileges come before other children whatever their order in the input.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A datacontrol element: provider ID, type (Sql or Map), access (ReadOnly, WriteOnly or
 * ReadWrite), trusted, and the privileges a caller needs. Other attributes and children are kept.
 */
public class DataControl {

    private String providerid;
    private String type;
    private String access;
    private String trusted;
    private List<Privilege>       privilegeList     = new ArrayList<Privilege>();
    private List<CustomAttribute> customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement>   customElementList = new ArrayList<CustomElement>();

    public void loadElement(final Element element) {
        providerid = element.getAttribute("providerid");
        type = element.getAttribute("type");
        access = element.getAttribute("access");
        trusted = element.getAttribute("trusted");
        // The four named attributes are excluded so that the kept ones, written after them, cannot
        // overwrite values changed through the setters.
        CustomAttribute.loadAll(element, customAttrList, "providerid", "type", "access", "trusted");
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            // The name is matched before the node type; text and comment nodes have names such as
            // #text, so they fall to the type check and are skipped.
            if (node.getNodeName().equals(Privilege.ELEMENT)) {
                Privilege privilege = new Privilege();
                privilege.loadElement((Element) node);
                privilegeList.add(privilege);
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                CustomElement custom = new CustomElement();
                custom.loadElement((Element) node);
                customElementList.add(custom);
            }
        }
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("datacontrol");
        // providerid is always written, as an empty string when it is null, while the other three
        // are left out when empty; for example, trusted="" read in comes back without the
        // attribute.
        element.setAttribute("providerid", providerid == null ? "" : providerid);
        if (access != null && access.length() > 0) {
            element.setAttribute("access", access);
        }
        if (type != null && type.length() > 0) {
            element.setAttribute("type", type);
        }
        if (trusted != null && trusted.length() > 0) {
            element.setAttribute("trusted", trusted);
        }
        CustomAttribute.generateAll(element, customAttrList);
        for (Privilege p : privilegeList) {
            p.generateElement(dom, element);
        }
        CustomElement.generateAll(dom, element, customElementList);
        parent.appendChild(element);
    }

    /**
     * Live list: privileges added to it are written by generateElement.
     */
    public List<Privilege> getPrivilegeList() {
        return privilegeList;
    }

    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getTrusted() {
        return trusted;
    }

    public void setTrusted(String trusted) {
        this.trusted = trusted;
    }
}
