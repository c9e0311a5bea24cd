/*
 * Maps one service-component element between a DOM tree and this object, and back again.
 * loadElement fills the fields from an element, sorting each child into a default label, a default
 * icon, localized lists or kept unknown elements. generateElement rebuilds the element in a fixed
 * order: attributes, kept attributes, labels, icons, then kept elements. Both methods share the
 * lists, so a load followed by a generate reproduces the content, though not the original child
 * order.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.ixvanix.nativecore.misc.core.LocaledValue;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds one service-component element: id, main, labels and icons. Other attributes and children
 * are kept, as in ServiceApplication, and written back after them.
 */
public class ServiceComponent {

    private String                 id;
    private String                 main;
    /**
     * Label with no language. Only its value is written back, so any other data it held is not
     * reproduced.
     */
    private Label defaultLabel;
    private Icon defaultIcon;
    /**
     * Holds labels that had a non-empty language, in document order.
     */
    private List<LocaledValue> labelList            = new ArrayList<LocaledValue>();
    /**
     * Holds icons that had a language or a dpi; each entry keeps both.
     */
    private List<LocaledValue> iconList             = new ArrayList<LocaledValue>();
    private List<CustomAttribute> customAttrList    = new ArrayList<CustomAttribute>();
    private List<CustomElement> customElementList   = new ArrayList<CustomElement>();


    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getMain() {
        return main;
    }

    public void setMain(final String main) {
        this.main = main;
    }

    /**
     * The lists are never cleared, so calling this twice on one object appends the second
     * element's labels, icons and custom parts to the first's.
     */
    public void loadElement(final Element element) {

        setId(element.getAttribute("id"));
        setMain(element.getAttribute("main"));
        CustomAttribute.loadAll(element, customAttrList, "id", "main");

        Node node = element.getFirstChild();
        while (node != null) {
            String nodeName = node.getNodeName();
            if (nodeName.equals("label") == true) {
                final Label label = new Label();
                label.loadElement((Element) node);
                // A label with a non-empty lang goes to the list. Otherwise it becomes the
                // default, and a later unlocalized label replaces an earlier one.
                if(label.getLang() != null && label.getLang().length() > 0) {
                    labelList.add(new LocaledValue(label.getLang(), label.getValue()));
                } else {
                    defaultLabel = label;
                }
            } else if (nodeName.equals("icon") == true) {
                final Icon icon = new Icon();
                icon.loadElement((Element) node);
                // An icon with dpi "160" and no lang still counts as localized and goes to the
                // list. Only an icon with neither becomes the default.
                if ((icon.getLang() != null && icon.getLang().length() > 0) ||
                        (icon.getDpi() != null && icon.getDpi().length() > 0)) {
                    iconList.add(new LocaledValue(icon.getLang(), icon.getValue(),
                            icon.getDpi()));
                } else {
                    defaultIcon = icon;
                }
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                CustomElement custom = new CustomElement();
                custom.loadElement((Element) node);
                customElementList.add(custom);
            }
            node = node.getNextSibling();
        }
    }

    /**
     * The id and main attributes are written only when non-null and non-empty. The new element is
     * appended to parent only after all its children are added.
     */
    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("service-component");
        if (id != null && id.length() > 0) {
            element.setAttribute("id", id);
        }
        if (main != null && main.length() > 0) {
            element.setAttribute("main", main);
        }
        CustomAttribute.generateAll(element, customAttrList);

        /* Label */
        generateLabels(dom, element);

        /* Icon */
        generateIcons(dom, element);

        CustomElement.generateAll(dom, element, customElementList);
        parent.appendChild(element);
    }

    private void generateLabels(final Document dom, final Element parent){
        final List<LocaledValue> labels = labelList;
        if ((labels.isEmpty() == false) || defaultLabel != null) {
            // The default is written first and without xml:lang, followed by the localized labels
            // in load order.
            if(defaultLabel != null) {
                Element eLabel = dom.createElement("label");
                eLabel.setTextContent(defaultLabel.getValue());
                parent.appendChild(eLabel);
            }
            for(LocaledValue lv : labels) {
                Element eLabel = dom.createElement("label");
                if(lv.getLocale() != null && lv.getLocale().length() > 0) {
                    eLabel.setAttribute("xml:lang", lv.getLocale());
                }
                eLabel.setTextContent(lv.getValue());
                parent.appendChild(eLabel);
            }
        }
    }

    private void generateIcons(final Document dom, final Element parent){
        final List<LocaledValue> icons = iconList;
        if ((icons.isEmpty() == false) || defaultIcon != null) {
            if(defaultIcon != null) {
                Element eIcon = dom.createElement("icon");
                eIcon.setTextContent(defaultIcon.getValue());
                parent.appendChild(eIcon);
            }
            for(LocaledValue lv : icons) {
                Element eIcon = dom.createElement("icon");
                if(lv.getLocale() != null && lv.getLocale().length() > 0) {
                    eIcon.setAttribute("xml:lang", lv.getLocale());
                }
                // An entry loaded with only a dpi is written with just a dpi attribute, for
                // example an icon element with dpi "160".
                if(lv.getDpi() != null && lv.getDpi().length() > 0) {
                    eIcon.setAttribute("dpi", lv.getDpi());
                }
                eIcon.setTextContent(lv.getValue());
                parent.appendChild(eIcon);
            }
        }
    }

}
