package org.ixvanix.nativecore.ext.manifest;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A child element that the model does not know. A copy of the whole element, with its attributes
 * and children, is kept and written back as it was.
 */
public class CustomElement {

    private Element element;

    public void loadElement(final Element element) {
        this.element = (Element) element.cloneNode(true);
    }

    public void generateElement(final Document dom, final Element parent) {
        parent.appendChild(dom.importNode(element, true));
    }

    /**
     * Adds to list a copy of every child element of element.
     */
    public static void loadAll(Element element, List<CustomElement> list) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                CustomElement custom = new CustomElement();
                custom.loadElement((Element) node);
                list.add(custom);
            }
        }
    }

    public static void generateAll(Document dom, Element parent, List<CustomElement> list) {
        for (CustomElement c : list) {
            c.generateElement(dom, parent);
        }
    }
}
