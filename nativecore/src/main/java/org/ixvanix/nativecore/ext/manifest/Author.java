/*
 * Reads an author element into its text, email, href and any other attributes, and writes it back,
 * leaving out an empty email or href.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The author element: the name in its text, an email and a website link in href.
 */
public class Author {

    private String author;
    private String email;
    private String href;
    private List<CustomAttribute> customAttrList = new ArrayList<CustomAttribute>();

    public void loadElement(final Element element) {
        // getTextContent joins the text of any child elements, and those children are not kept, so
        // they come back as plain text.
        author = element.getTextContent();
        email = element.getAttribute("email");
        href = element.getAttribute("href");
        // email and href are excluded so that the kept attributes cannot overwrite the values set
        // through setEmail or setWebsite.
        CustomAttribute.loadAll(element, customAttrList, "email", "href");
    }

    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement("author");
        // A missing attribute is read as an empty string, so an author read without an email is
        // written without one.
        if (email != null && email.length() > 0) {
            element.setAttribute("email", email);
        }
        if (href != null && href.length() > 0) {
            element.setAttribute("href", href);
        }
        CustomAttribute.generateAll(element, customAttrList);
        element.setTextContent(author);
        parent.appendChild(element);
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHref() {
        return href;
    }

    /**
     * The website is the author's href.
     */
    public void setWebsite(String website) {
        this.href = website;
    }
}
