package org.ixvanix.nativecore.ext.manifest;

import org.w3c.dom.Element;

/**
 * An icon element: the file name in its text, with the language in xml:lang and the resolution in
 * dpi. The icon type tells the icon wizard what kind of icon to make; it is not written to the
 * manifest.
 */
public class Icon {

    private String lang;
    private String dpi;
    private String value;
    private String iconType;

    public void loadElement(final Element element) {
        lang = element.getAttribute("xml:lang");
        dpi = element.getAttribute("dpi");
        value = element.getTextContent();
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }
}
