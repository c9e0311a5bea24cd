package org.ixvanix.nativecore.ext.manifest;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An attribute that the model does not read by name, kept as it was read so that generating the
 * element writes it back.
 */
public class CustomAttribute {

    private String name;
    private String value;

    public void loadAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void generateAttribute(Element element) {
        element.setAttribute(name, value);
    }

    /**
     * Adds to list every attribute of element whose name is not one of known.
     */
    public static void loadAll(Element element, List<CustomAttribute> list, String... known) {
        List<String> knownList = Arrays.asList(known);
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node node = attrs.item(i);
            if (!knownList.contains(node.getNodeName())) {
                CustomAttribute custom = new CustomAttribute();
                custom.loadAttribute(node.getNodeName(), node.getNodeValue());
                list.add(custom);
            }
        }
    }

    public static void generateAll(Element element, List<CustomAttribute> list) {
        for (CustomAttribute c : list) {
            c.generateAttribute(element);
        }
    }
}
