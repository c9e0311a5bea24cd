/*
 * Loads the language list from a classpath resource the first time getInstance is called and keeps
 * it in a single shared instance. Each language element found anywhere in the file becomes a
 * LanguageData holding its id and name attributes.
 */
package org.ixvanix.nativecore.misc.core;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The languages a manifest's labels and icons can be given in, read once from the plug-in's
 * data/languages.xml, whose language elements carry an id and a name.
 */
public class LanguageListXmlStore {

    /**
     * The leading slash makes the path absolute from the classpath root rather than relative to
     * this package.
     */
    public static final String LANGUAGE_FILE = "/data/languages.xml";

    /**
     * Created lazily by getInstance.
     */
    private static LanguageListXmlStore instance;

    private ArrayList<LanguageData> languageList = new ArrayList<LanguageData>();

    private LanguageListXmlStore() {
        // A missing resource gives a null stream; the parse then throws, the catch below handles
        // it, and the list stays empty.
        try (InputStream in = LanguageListXmlStore.class.getResourceAsStream(LANGUAGE_FILE)) {
            // getElementsByTagName finds language elements at any depth, in document order.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("language");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                // A missing id or name attribute becomes "".
                languageList.add(new LanguageData(e.getAttribute("id"), e.getAttribute("name")));
            }
        } catch (Exception e) {
            // On failure, the languages added so far are kept. The instance is still stored by
            // getInstance, so loading is never retried.
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized LanguageListXmlStore getInstance() {
        if (instance == null) {
            instance = new LanguageListXmlStore();
        }
        return instance;
    }

    /**
     * Returns the live list; changes by callers are seen by every later caller.
     */
    public ArrayList<LanguageData> getLanguageList() {
        return languageList;
    }
}
