/*
 * Models one widget-class element. loadElement reads its three known attributes, turns each
 * support-size child into a SupportSize keyed by its text, and keeps its other attributes and
 * child elements. generateElement writes a new element with the known attributes, the custom parts
 * and then the support sizes. The map returned by getWidgetClassSupportSizes is the live one, so
 * the editor changes and restores sizes through it.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A widget-class element of a widget-application: class ID, update period, setup application
 * ID, and its support sizes keyed by size. Other attributes and children are kept.
 */
public class WidgetClass {

    private String classid;
    private String update_period;
    private String setup_appid;
    /**
     * The LinkedHashMap keeps sizes in first-seen order. A repeated size replaces the earlier
     * SupportSize but keeps its position. For example, two 2x2 entries become one, with the later
     * preview.
     */
    private Map<String, SupportSize> supportSizes      = new LinkedHashMap<String, SupportSize>();
    private List<CustomAttribute>    customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement>      customElementList = new ArrayList<CustomElement>();

    public void loadElement(final Element element) {
        classid = element.getAttribute("classid");
        update_period = element.getAttribute("update-period");
        setup_appid = element.getAttribute("setup-appid");
        CustomAttribute.loadAll(element, customAttrList, "classid", "update-period", "setup-appid");
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeName().equals("support-size")) {
                // The size text is not trimmed, so " 2x2" and "2x2" would be separate keys. A
                // missing preview reads as "", which SupportSize.generateElement leaves out.
                SupportSize size = new SupportSize(node.getTextContent(), ((Element) node).getAttribute("preview"));
                supportSizes.put(size.getSize(), size);
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                CustomElement custom = new CustomElement();
                custom.loadElement((Element) node);
                customElementList.add(custom);
            }
        }
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("widget-class");
        // classid is always written, as "" when null; the two optional attributes below are
        // dropped when null or empty.
        element.setAttribute("classid", classid == null ? "" : classid);
        if (update_period != null && update_period.length() > 0) {
            element.setAttribute("update-period", update_period);
        }
        if (setup_appid != null && setup_appid.length() > 0) {
            element.setAttribute("setup-appid", setup_appid);
        }
        CustomAttribute.generateAll(element, customAttrList);
        CustomElement.generateAll(dom, element, customElementList);
        // Support sizes come last, after the custom children, in the map's order.
        for (SupportSize size : supportSizes.values()) {
            size.generateElement(dom, element);
        }
        parent.appendChild(element);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, SupportSize> getWidgetClassSupportSizes() {
        return supportSizes;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getUpdate_period() {
        return update_period;
    }

    public void setUpdate_period(String update_period) {
        this.update_period = update_period;
    }

    public String getSetup_appid() {
        return setup_appid;
    }

    public void setSetup_appid(String setup_appid) {
        this.setup_appid = setup_appid;
    }
}
