/*
 * Models the widget-application element. loadElement walks its direct children, turning each
 * widget-class child into a WidgetClass and keeping every other child element as a custom element.
 * generateElement rebuilds the element with the custom attributes, the custom children and then
 * the widget classes. The list returned by getWidgetClassList is the one generateElement writes,
 * so adding or removing entries there changes the output.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The widget-application element. Only its widget-class children are read into the model; its
 * attributes and other children are kept as they were.
 */
public class WidgetApplication {

    private List<WidgetClass>     widgetClassList   = new ArrayList<WidgetClass>();
    private List<CustomAttribute> customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement>   customElementList = new ArrayList<CustomElement>();

    public void loadElement(final Element element) {
        CustomAttribute.loadAll(element, customAttrList);
        // Walks only direct children, in document order.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeName().equals("widget-class")) {
                WidgetClass widgetClass = new WidgetClass();
                widgetClass.loadElement((Element) node);
                widgetClassList.add(widgetClass);
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                CustomElement custom = new CustomElement();
                custom.loadElement((Element) node);
                customElementList.add(custom);
            }
        }
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("widget-application");
        CustomAttribute.generateAll(element, customAttrList);
        // Custom children are written before the widget classes, so the order can change. For
        // example, a widget-class followed by another element is read back as the other element
        // followed by the widget-class.
        CustomElement.generateAll(dom, element, customElementList);
        for (WidgetClass w : widgetClassList) {
            w.generateElement(dom, element);
        }
        parent.appendChild(element);
    }

    public List<WidgetClass> getWidgetClassList() {
        return widgetClassList;
    }
}
