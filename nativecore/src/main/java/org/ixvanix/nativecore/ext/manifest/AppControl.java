/*
 * Turns an app-control element into a list of items, one for each operation, uri or mime child,
 * with that child's name attribute as the value, and writes the element back from that list. Every
 * attribute is kept as a CustomAttribute because none is read by name. Every other child element
 * is kept as a CustomElement copy. On writing, the attributes come first, then the items in list
 * order, then the kept children, so items come before unknown children whatever their order in the
 * input.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An app-control element. Its operation, uri and mime children are items, each a category and
 * the value of its name attribute. Other attributes and children are kept.
 */
public class AppControl {

    public enum CATEGORIES {
        operation, uri, mime
    }

    /**
     * One operation, uri or mime child of the app-control.
     */
    public class AppControlItem {
        private CATEGORIES category;
        private String     value;

        public CATEGORIES getCategory() {
            return category;
        }

        public void setCategory(CATEGORIES category) {
            this.category = category;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Live list returned by getAppServiceItems; its order is the order in which the item children
     * are written.
     */
    private List<AppControlItem>  appServiceItems   = new ArrayList<AppControlItem>();
    private List<CustomAttribute> customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement>   customElementList = new ArrayList<CustomElement>();

    public void loadElement(final Element element) {
        CustomAttribute.loadAll(element, customAttrList);
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // At most one category can match because the enum names differ; null means the child
            // is kept unchanged as a copy.
            CATEGORIES category = null;
            for (CATEGORIES c : CATEGORIES.values()) {
                if (c.name().equals(node.getNodeName())) {
                    category = c;
                }
            }
            if (category != null) {
                AppControlItem item = new AppControlItem();
                item.setCategory(category);
                // getAttribute gives an empty string when name is absent, so a bare <uri/> becomes
                // an item with value "", and generateElement then drops it.
                item.setValue(((Element) node).getAttribute("name"));
                appServiceItems.add(item);
            } else {
                CustomElement custom = new CustomElement();
                custom.loadElement((Element) node);
                customElementList.add(custom);
            }
        }
    }

    /**
     * Items without a category or a value are left out.
     */
    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("app-control");
        CustomAttribute.generateAll(element, customAttrList);
        for (AppControlItem item : appServiceItems) {
            if (item.getCategory() != null && item.getValue() != null && item.getValue().length() > 0) {
                Element child = dom.createElement(item.getCategory().name());
                child.setAttribute("name", item.getValue());
                element.appendChild(child);
            }
        }
        CustomElement.generateAll(dom, element, customElementList);
        parent.appendChild(element);
    }

    public List<AppControlItem> getAppServiceItems() {
        return appServiceItems;
    }

    /**
     * AppControlItem is an inner class, so an item to add is built through an AppControl instance,
     * as in control.new AppControlItem().
     */
    public void addAppServiceItems(AppControlItem item) {
        appServiceItems.add(item);
    }
}
