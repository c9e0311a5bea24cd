/*
 * Maps an account-provider element to and from the DOM: loadElement splits its children into
 * capabilities and other kept elements, and generateElement writes a new account-provider under
 * the given parent. Children that are not elements, such as text between tags, are dropped.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One account-provider of the manifest's account element, with its capabilities. Its attributes
 * and other children, such as icons and labels, are kept as they were.
 */
public class Account {

    /**
     * A capability element of an account provider; its name is the element's text.
     */
    public static class AccountCapability {
        private String name;

        public AccountCapability(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private List<AccountCapability> capabilityList    = new ArrayList<AccountCapability>();
    private List<CustomAttribute>   customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement>     customElementList = new ArrayList<CustomElement>();

    /**
     * Adds to whatever the lists already hold rather than replacing it.
     */
    public void loadElement(final Element element) {
        CustomAttribute.loadAll(element, customAttrList);
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Matched by node name only; the capability's whole text content, including nested
            // text, becomes its name.
            if (node.getNodeName().equals("capability")) {
                capabilityList.add(new AccountCapability(node.getTextContent()));
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                CustomElement custom = new CustomElement();
                custom.loadElement((Element) node);
                customElementList.add(custom);
            }
        }
    }

    /**
     * Writes the kept attributes, then the kept elements, then the capabilities, so capabilities
     * end up after the other children whatever their order when loaded.
     */
    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("account-provider");
        CustomAttribute.generateAll(element, customAttrList);
        CustomElement.generateAll(dom, element, customElementList);
        for (AccountCapability c : capabilityList) {
            Element capability = dom.createElement("capability");
            capability.setTextContent(c.getName());
            element.appendChild(capability);
        }
        parent.appendChild(element);
    }

    /**
     * Returns the live list; edits to it show up in the next generateElement.
     */
    public List<AccountCapability> getCapabilityList() {
        return capabilityList;
    }
}
