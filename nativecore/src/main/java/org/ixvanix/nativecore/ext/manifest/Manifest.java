/*
 * Reads the manifest root into a model and writes it back into a new document. loadElement walks
 * the root's children once. It sends each known kind to its own field, list or map, keeps any
 * other child as a CustomElement copy, and records in childOrder where each kind first appeared.
 * generateElement replays childOrder and appends the known kinds that were not read, in
 * KNOWN_CHILDREN order. For each entry, generateChildren writes everything the model holds of that
 * kind at that place. So changes made through the setters and maps are written where that kind
 * stood in the input.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The model of a project's manifest: the root's package, version and api-version and the children
 * the editor works on. Whatever else the manifest holds is kept as it was, and the children are
 * written back in the order they were read; a kind of child that was not there is added after
 * them.
 */
public class Manifest {

    public static final String ELEMENT = "manifest";

    /**
     * The children read into the model, in the order they are written when the manifest had none
     * of them.
     */
    private static final List<String> KNOWN_CHILDREN = Arrays.asList("profile", ServiceApplication.ELEMENT,
            "service-component", "widget-application", "author", "description", "account", "privileges",
            "provides-appdefined-privileges", "feature", "trust-anchor");

    private String                          packageId;
    private String                          version;
    private String                          apiVersion;
    private Profile                         profile;
    /**
     * Holds a ServiceApplication for each application element read; getDefaultApp returns the
     * first one.
     */
    private List<IApplication>              appList               = new ArrayList<IApplication>();
    private List<ServiceComponent>          componentList         = new ArrayList<ServiceComponent>();
    /**
     * Only the first widget-application is read into this field; a later one fails the null check
     * in loadElement and is kept as a CustomElement at its own place.
     */
    private WidgetApplication               widgetApplication;
    private Author                          author;
    private String                          defaultDesc;
    private List<Account>                   accountList           = new ArrayList<Account>();
    /**
     * Keyed by privilege value in a LinkedHashMap: a second privilege with the same value replaces
     * the first but keeps its place, so the pair is written once.
     */
    private Map<String, Privilege>          privilege_map         = new LinkedHashMap<String, Privilege>();
    private Map<String, ProviderPrivilege>  providerPrivilege_map = new LinkedHashMap<String, ProviderPrivilege>();
    /**
     * Keyed by the feature's name attribute; two feature elements with the same name are written
     * as one, holding the later text.
     */
    private Map<String, String>             feature_map           = new LinkedHashMap<String, String>();
    /**
     * The use-system-certs value of the trust-anchor element, null when there is none.
     */
    private String                          trustAnchor;
    /**
     * The folder the user's certificates are copied from on save. It is not part of the XML.
     */
    private String                          trust_anchor_path;
    private List<CustomAttribute>           customAttrList        = new ArrayList<CustomAttribute>();
    /**
     * Children of privileges that are not privilege elements.
     */
    private List<CustomElement>             privilegesCustomList  = new ArrayList<CustomElement>();
    /**
     * The order of the children as read: the name of a known kind at its first place, and each
     * unknown child as a CustomElement.
     */
    private List<Object>                    childOrder            = new ArrayList<Object>();

    public void loadElement(final Element element) {
        packageId = element.getAttribute("package");
        version = element.getAttribute("version");
        apiVersion = element.getAttribute("api-version");
        CustomAttribute.loadAll(element, customAttrList, "package", "version", "api-version");

        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String name = node.getNodeName();
            Element child = (Element) node;
            // profile and author are replaced on each repeat, so only the last of several is kept,
            // and it is written at the place of the first.
            if (name.equals("profile")) {
                profile = new Profile();
                profile.loadElement(child);
            } else if (name.equals(ServiceApplication.ELEMENT)) {
                ServiceApplication app = new ServiceApplication();
                app.loadElement(child);
                appList.add(app);
            } else if (name.equals("service-component")) {
                ServiceComponent component = new ServiceComponent();
                component.loadElement(child);
                componentList.add(component);
            } else if (name.equals("widget-application") && widgetApplication == null) {
                widgetApplication = new WidgetApplication();
                widgetApplication.loadElement(child);
            } else if (name.equals("author")) {
                author = new Author();
                author.loadElement(child);
            } else if (name.equals("description") && child.getAttributes().getLength() == 0) {
                defaultDesc = child.getTextContent();
            } else if (name.equals("account")) {
                // The element children of every account element are gathered into one list; the
                // account element's own attributes are not read, and all accounts are written
                // inside one new account element.
                for (Node n = child.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        Account account = new Account();
                        account.loadElement((Element) n);
                        accountList.add(account);
                    }
                }
            } else if (name.equals("privileges")) {
                for (Node n = child.getFirstChild(); n != null; n = n.getNextSibling()) {
                    // The name is matched before the node type, so non-element nodes such as #text
                    // never match and are then skipped by the type check.
                    if (n.getNodeName().equals(Privilege.ELEMENT)) {
                        Privilege privilege = new Privilege();
                        privilege.loadElement((Element) n);
                        privilege_map.put(privilege.getValue(), privilege);
                    } else if (n.getNodeType() == Node.ELEMENT_NODE) {
                        CustomElement custom = new CustomElement();
                        custom.loadElement((Element) n);
                        privilegesCustomList.add(custom);
                    }
                }
            } else if (name.equals("provides-appdefined-privileges")) {
                for (Node n = child.getFirstChild(); n != null; n = n.getNextSibling()) {
                    // Every element child becomes a ProviderPrivilege, whatever its name.
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        ProviderPrivilege privilege = new ProviderPrivilege();
                        privilege.loadElement((Element) n);
                        providerPrivilege_map.put(privilege.getValue(), privilege);
                    }
                }
            } else if (name.equals("feature")) {
                feature_map.put(child.getAttribute("name"), child.getTextContent());
            } else if (name.equals("trust-anchor")) {
                // An element without use-system-certs gives an empty string, so the field is ""
                // rather than null and the element is still written back, without the attribute.
                trustAnchor = child.getAttribute("use-system-certs");
            } else {
                CustomElement custom = new CustomElement();
                custom.loadElement(child);
                childOrder.add(custom);
                // Skips the kind-name record below, because an unknown child is placed by its own
                // object.
                continue;
            }
            // Only the first element of a kind marks its place: for two application elements with
            // an author between them, both applications are written together before the author.
            if (!childOrder.contains(name)) {
                childOrder.add(name);
            }
        }
    }

    public void generateElement(final Document dom) {
        Element root = dom.createElement(ELEMENT);
        // DOM rejects a second document element, so generateElement needs a Document that has none
        // yet.
        dom.appendChild(root);
        // An attribute read as empty, such as a missing version, is not written back.
        if (apiVersion != null && apiVersion.length() > 0) {
            root.setAttribute("api-version", apiVersion);
        }
        if (packageId != null && packageId.length() > 0) {
            root.setAttribute("package", packageId);
        }
        if (version != null && version.length() > 0) {
            root.setAttribute("version", version);
        }
        // The three named attributes were excluded when loading, so the kept attributes cannot
        // overwrite them.
        CustomAttribute.generateAll(root, customAttrList);

        // Works on a copy so that childOrder is not extended and repeated calls give the same
        // order. Missing known kinds are appended in KNOWN_CHILDREN order after everything read,
        // so an author set on a manifest read without one is written after all the read children.
        List<Object> order = new ArrayList<Object>(childOrder);
        for (String name : KNOWN_CHILDREN) {
            if (!order.contains(name)) {
                order.add(name);
            }
        }
        // Each entry is either a CustomElement, written as copied, or a kind name handed to
        // generateChildren.
        for (Object child : order) {
            if (child instanceof CustomElement) {
                ((CustomElement) child).generateElement(dom, root);
            } else {
                generateChildren((String) child, dom, root);
            }
        }
    }

    /**
     * Writes the children of one known kind. A kind the model holds nothing of writes nothing.
     */
    private void generateChildren(String name, Document dom, Element root) {
        if (name.equals("profile") && profile != null) {
            profile.generateElement(dom, root);
        } else if (name.equals(ServiceApplication.ELEMENT)) {
            // Writes every IApplication in appList, whatever its implementation.
            for (IApplication app : appList) {
                app.generateElement(dom, root);
            }
        } else if (name.equals("service-component")) {
            for (ServiceComponent component : componentList) {
                component.generateElement(dom, root);
            }
        } else if (name.equals("widget-application") && widgetApplication != null) {
            widgetApplication.generateElement(dom, root);
        } else if (name.equals("author") && author != null) {
            author.generateElement(dom, root);
        } else if (name.equals("description") && defaultDesc != null) {
            Element desc = dom.createElement("description");
            desc.setTextContent(defaultDesc);
            root.appendChild(desc);
        } else if (name.equals("account") && !accountList.isEmpty()) {
            Element account = dom.createElement("account");
            for (Account a : accountList) {
                a.generateElement(dom, account);
            }
            root.appendChild(account);
        } else if (name.equals("privileges") && (!privilege_map.isEmpty() || !privilegesCustomList.isEmpty())) {
            Element privileges = dom.createElement("privileges");
            for (Privilege p : privilege_map.values()) {
                p.generateElement(dom, privileges);
            }
            CustomElement.generateAll(dom, privileges, privilegesCustomList);
            root.appendChild(privileges);
        } else if (name.equals("provides-appdefined-privileges") && !providerPrivilege_map.isEmpty()) {
            Element privileges = dom.createElement("provides-appdefined-privileges");
            for (ProviderPrivilege p : providerPrivilege_map.values()) {
                p.generateElement(dom, privileges);
            }
            root.appendChild(privileges);
        } else if (name.equals("feature")) {
            for (Map.Entry<String, String> f : feature_map.entrySet()) {
                Element feature = dom.createElement("feature");
                feature.setAttribute("name", f.getKey());
                feature.setTextContent(f.getValue());
                root.appendChild(feature);
            }
        } else if (name.equals("trust-anchor") && trustAnchor != null) {
            Element anchor = dom.createElement("trust-anchor");
            // An empty value writes a bare trust-anchor element; only null leaves the element out.
            if (trustAnchor.length() > 0) {
                anchor.setAttribute("use-system-certs", trustAnchor);
            }
            root.appendChild(anchor);
        }
    }

    /**
     * The first application of the manifest, or null when it has none.
     */
    public IApplication getDefaultApp() {
        return appList.isEmpty() ? null : appList.get(0);
    }

    /**
     * Never null: without a profile element, a profile with an empty name.
     */
    public Profile getProfile() {
        // The new Profile is not stored in the field, so generateElement does not write it.
        return profile != null ? profile : new Profile();
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getDefaultDesc() {
        return defaultDesc;
    }

    public void setDefaultDesc(String defaultDesc) {
        this.defaultDesc = defaultDesc;
    }

    public WidgetApplication getWidgetApplication() {
        return widgetApplication;
    }

    public List<Account> getAccountList() {
        return accountList;
    }

    /**
     * Live map: entries put here are written in its iteration order; loading keys each entry by
     * its privilege value.
     */
    public Map<String, Privilege> getPrivilege_map() {
        return privilege_map;
    }

    public Map<String, ProviderPrivilege> getProviderPrivilege_map() {
        return providerPrivilege_map;
    }

    /**
     * Feature values keyed by the feature's name, in manifest order.
     */
    public Map<String, String> getFeature_map() {
        return feature_map;
    }

    public String getFeature(String key) {
        return feature_map.get(key);
    }

    /**
     * A key already present keeps its place and takes the new value; a new key is written after
     * all existing features.
     */
    public void addFeature(String key, String value) {
        feature_map.put(key, value);
    }

    public void removeFeature(String key) {
        feature_map.remove(key);
    }

    public String getTrustAnchor() {
        return trustAnchor;
    }

    public void setTrustAnchor(String trustAnchor) {
        this.trustAnchor = trustAnchor;
    }

    public String getTrust_anchor_path() {
        return trust_anchor_path;
    }

    public void setTrust_anchor_path(String trust_anchor_path) {
        this.trust_anchor_path = trust_anchor_path;
    }
}
