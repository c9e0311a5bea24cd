package org.ixvanix.nativecore.ext.manifest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A support-size element of a widget class: the size, such as 2x2, in its text and the preview
 * image in its preview attribute.
 */
public class SupportSize {

    private String size;
    private String preview;

    public SupportSize(String size, String preview) {
        this.size = size;
        this.preview = preview;
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("support-size");
        if (preview != null && preview.length() > 0) {
            element.setAttribute("preview", preview);
        }
        element.setTextContent(size);
        parent.appendChild(element);
    }

    public String getSize() {
        return size;
    }

    public String getPreview() {
        return preview;
    }
}
