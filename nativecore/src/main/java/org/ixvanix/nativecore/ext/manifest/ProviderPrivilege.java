package org.ixvanix.nativecore.ext.manifest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An appdefined-privilege that the package provides to others, its value in the text and an
 * optional license file.
 */
public class ProviderPrivilege implements IPrivilege {

    public static final String ELEMENT = "appdefined-privilege";

    private String value;
    private String license;

    public void loadElement(final Element element) {
        value = element.getTextContent();
        license = element.getAttribute("license");
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement(ELEMENT);
        if (license != null && license.length() > 0) {
            element.setAttribute("license", license);
        }
        element.setTextContent(value);
        parent.appendChild(element);
    }

    @Override
    public String getValue() {
        return value;
    }
}
