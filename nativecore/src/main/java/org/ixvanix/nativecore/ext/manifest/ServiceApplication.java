/*
 * Reads one service-application manifest element from a DOM into plain string fields and child
 * model objects, and writes the same data back as a new element. loadElement returns early on any
 * other node name; it then reads the known attributes, normalizes the boolean-style ones, and
 * makes a second pass that keeps the remaining attributes as CustomAttribute entries. The children
 * are then dispatched by name into lists, a map or single fields. generateElement writes the
 * attributes in a fixed order, then the children in a fixed order, with unrecognized content last.
 * isCustomAttribute must name exactly the attributes read by name, or a round trip duplicates or
 * loses them.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ixvanix.nativecore.misc.core.LocaledValue;
import org.ixvanix.nativecore.misc.utils.CheckerUtil;
import org.ixvanix.nativecore.misc.utils.Constants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds one service-application manifest element. loadElement reads it from the DOM and
 * generateElement writes it back. Attributes and children it does not know are kept in
 * customAttrList and customElementList so they survive a load/generate round trip.
 */
public class ServiceApplication implements IApplication {

    /**
     * generateElement builds the element from this constant, but loadElement matches the literal
     * "service-application", so a change to the name must be made in both places.
     */
    public static final String ELEMENT                 = "service-application";
    /**
     * The ATTR_ constants are used by generateElement and isCustomAttribute, while loadElement
     * reads the same names as literals. Any renamed attribute must be changed in all three places.
     */
    public static final String ATTR_APPID              = "appid";
    public static final String ATTR_EXEC               = "exec";
    public static final String ATTR_MULTIPLE           = "multiple";
    public static final String ATTR_NODISPLAY          = "nodisplay";
    public static final String ATTR_TASKMANAGE         = "taskmanage";
    public static final String ATTR_ENABLED            = "enabled";
    public static final String ATTR_TYPE               = "type";
    public static final String ATTR_CATEGORIES         = "categories";
    public static final String ATTR_EXTRAID            = "extraid";
    public static final String ATTR_HW_ACCELERATION    = "hw-acceleration";
    public static final String ATTR_SCREEN_READER      = "screen-reader";
    public static final String ATTR_RECENTIMAGE        = "recentimage";
    public static final String ATTR_MAINAPP            = "mainapp";
    public static final String ATTR_INDICATORDISPLAY   = "indicatordisplay";
    public static final String ATTR_PORTRAIT_EFFECTIMAGE = "portrait-effectimage";
    public static final String ATTR_LANDSCAPE_EFFECTIMAGE = "landscape-effectimage";
    public static final String ATTR_EFFECTIMAGE_TYPE   = "effectimage-type";
    public static final String ATTR_GUESTMODE_VISIBILITY = "guestmode-visibility";
    public static final String ATTR_LAUNCHCONDITION    = "launchcondition";
    public static final String ATTR_PERMISSION_TYPE    = "permission-type";
    public static final String ATTR_COMPONENT_TYPE     = "component-type";
    public static final String ATTR_SUBMODE            = "submode";
    public static final String ATTR_SUBMODE_MAINID     = "submode-mainid";
    public static final String ATTR_PROCESS_POOL       = "process-pool";
    public static final String ATTR_AUTO_RESTART       = "auto-restart";
    public static final String ATTR_ON_BOOT            = "on-boot";
    public static final String ATTR_MULTI_INSTANCE     = "multi-instance";
    public static final String ATTR_MULTI_INSTANCE_MAINID = "multi-instance-mainid";

    /**
     * Written by generateElement even when null or empty, as an empty appid attribute.
     */
    private String                       appid;
    private String                       exec;
    /**
     * After loadElement this holds "true", "false" or the first BOOLEAN_WITH_EMPTY entry. A value
     * given through the setter is stored unchecked.
     */
    private String                       multiple;
    /**
     * Same three-value rule as multiple.
     */
    private String                       nodisplay;
    /**
     * Same three-value rule as multiple.
     */
    private String                       taskmanage;
    /**
     * Stored and written verbatim, with no true/false normalization.
     */
    private String                       enabled;
    /**
     * Always written, as an empty attribute when null or empty.
     */
    private String                       type;
    private String                       categories;
    /**
     * Same three-value rule as multiple.
     */
    private String                       auto_restart;
    /**
     * Same three-value rule as multiple.
     */
    private String                       on_boot;
    private String                       extraid;
    private String                       hw_acceleration;
    private String                       screen_reader;
    private String                       recentimage;
    private String                       mainapp;
    private String                       indicatordisplay;
    private String                       portrait_effectimage;
    private String                       landscape_effectimage;
    private String                       effectimage_type;
    private String                       guestmode_visibility;
    private String                       launchcondition;
    private String                       permission_type;
    private String                       component_type;
    private String                       submode;
    private String                       submode_mainid;
    private String                       process_pool;
    private String                       multi_instance;
    private String                       multi_instance_mainid;
    /**
     * Read from the api-version attribute, which has no ATTR_ constant. generateElement checks it
     * against CheckerUtil before writing it.
     */
    private String                       apiVersion;
    /**
     * generateLabels writes only this label's value, so anything else the Label held is not
     * written back.
     */
    private Label                        defaultLabel;
    /**
     * Only labels with a non-empty language, and icons with a non-empty language or dpi, go into
     * these lists. The others are kept in defaultLabel or defaultIcon instead.
     */
    private List<LocaledValue>           label_list        = new ArrayList<LocaledValue>();
    /**
     * Each entry keeps the icon's language, value and dpi.
     */
    private List<LocaledValue>           icon_list         = new ArrayList<LocaledValue>();
    /**
     * As with defaultLabel, only the value is written back.
     */
    private Icon                         defaultIcon;
    private Image                        image;
    /**
     * This list and the other null-initialised lists are created on first use by their getters. Go
     * through the getter rather than the field.
     */
    private List<AppControl>             appServiceList;
    /**
     * Keyed by category name, so if two category children share a name, only the later one is
     * kept.
     */
    private Map<String, Category>        category_map      = new HashMap<String, Category>();
    /**
     * Created lazily through getMetadataList, in document order.
     */
    private List<Metadata>               metadataList;
    /**
     * Holds at most one Permission, which is written after metadata and before datacontrol
     * entries.
     */
    private Permission                   permission;
    private List<DataControl>            datacontrolList;
    private List<BackgroundCategory>     bgCategoryList;
    /**
     * Created eagerly. The getter hands out this live list, so entries added there are written by
     * generateElement.
     */
    private List<CustomAttribute>        customAttrList    = new ArrayList<CustomAttribute>();
    /**
     * Holds every element child whose name matches no branch in loadElement, in document order.
     * generateElement writes these last.
     */
    private List<CustomElement>          customElementList = new ArrayList<CustomElement>();

    public static final String STRING_TRUE  = "true";
    public static final String STRING_FALSE = "false";

    /**
     * Scalar fields are overwritten, but lists and the category map are appended to, so a second
     * call on the same instance duplicates children.
     */
    @Override
    public void loadElement(final Element element) {

        // A wrong element leaves every field untouched and raises no error.
        if (element.getNodeName().equals("service-application") == false) {
            return;
        }

        // DOM getAttribute returns an empty string for an absent attribute, so none of the fields
        // read here is null after a successful load.
        setApiVersion(element.getAttribute("api-version"));
        // An absent appid is stored as an empty string, which generateElement writes back as
        // appid="".
        setAppid(element.getAttribute("appid"));
        setExec(element.getAttribute("exec"));

        // The match is exact and case-sensitive. An absent attribute (getAttribute returns an
        // empty string), "TRUE" or "1" is stored as the first BOOLEAN_WITH_EMPTY entry, which
        // generateElement treats as unset and omits. nodisplay, taskmanage, auto-restart and
        // on-boot follow the same rule.
        if (element.getAttribute("multiple").equals("true") || element.getAttribute("multiple").equals("false")) {
            // Only the exact strings "true" and "false" pass, so "True" goes to the else branch.
            setMultiple(element.getAttribute("multiple"));
        } else {
            setMultiple(Constants.BOOLEAN_WITH_EMPTY[0]);
        }
        if (element.getAttribute("nodisplay").equals("true") || element.getAttribute("nodisplay").equals("false")) {
            setNodisplay(element.getAttribute("nodisplay"));
        } else {
            setNodisplay(Constants.BOOLEAN_WITH_EMPTY[0]);
        }
        if (element.getAttribute("taskmanage").equals("true") || element.getAttribute("taskmanage").equals("false")) {
            setTaskmanage(element.getAttribute("taskmanage"));
        } else {
            setTaskmanage(Constants.BOOLEAN_WITH_EMPTY[0]);
        }

        // Stored verbatim. generateElement always writes type, so an element without it gains
        // type="" on output.
        setType(element.getAttribute("type"));
        // These are stored verbatim. An absent attribute arrives as an empty string and is
        // therefore left out on output.
        this.enabled = element.getAttribute("enabled");
        this.categories = element.getAttribute("categories");
        this.extraid = element.getAttribute("extraid");
        this.hw_acceleration = element.getAttribute("hw-acceleration");
        this.screen_reader = element.getAttribute("screen-reader");
        this.recentimage = element.getAttribute("recentimage");
        this.mainapp = element.getAttribute("mainapp");
        this.indicatordisplay = element.getAttribute("indicatordisplay");
        this.portrait_effectimage = element.getAttribute("portrait-effectimage");
        this.landscape_effectimage = element.getAttribute("landscape-effectimage");
        this.effectimage_type = element.getAttribute("effectimage-type");
        this.guestmode_visibility = element.getAttribute("guestmode-visibility");
        this.launchcondition = element.getAttribute("launchcondition");
        this.permission_type = element.getAttribute("permission-type");
        this.component_type = element.getAttribute("component-type");
        this.submode = element.getAttribute("submode");
        this.submode_mainid = element.getAttribute("submode-mainid");
        this.process_pool = element.getAttribute("process-pool");

        if (element.getAttribute("auto-restart").equals("true") || element.getAttribute("auto-restart").equals("false")) {
            setAuto_restart(element.getAttribute("auto-restart"));
        } else {
            setAuto_restart(Constants.BOOLEAN_WITH_EMPTY[0]);
        }
        if (element.getAttribute("on-boot").equals("true") || element.getAttribute("on-boot").equals("false")) {
            setOn_boot(element.getAttribute("on-boot"));
        } else {
            setOn_boot(Constants.BOOLEAN_WITH_EMPTY[0]);
        }
        // Unlike on-boot, multi-instance is not normalized, so any string, "TRUE" included, is
        // kept and written back.
        this.multi_instance = element.getAttribute("multi-instance");
        this.multi_instance_mainid = element.getAttribute("multi-instance-mainid");

        // This second pass keeps every attribute not read by name above as a custom attribute.
        // isCustomAttribute must list every name read above, or that attribute would also be
        // stored as custom and written twice.
        NamedNodeMap attrs = element.getAttributes();
        // DOM does not define the order of a NamedNodeMap, so custom attributes keep whatever
        // order the parser reports.
        for (int i = 0; i < attrs.getLength(); i++) {
            Node node = attrs.item(i);
            String attr = node.getNodeName();

            // Example: for appid="a" foo="1", appid is skipped here because it was read above, and
            // foo becomes one CustomAttribute.
            if (isCustomAttribute(attr)) {
                CustomAttribute custom = new CustomAttribute();
                // The raw name and value are passed, so a prefixed name such as a:b is kept with
                // its prefix.
                custom.loadAttribute(attr, node.getNodeValue());
                getCustomAttrList().add(custom);
            }
        }

        // Children are dispatched by node name. Text, comment and whitespace nodes have names such
        // as "#text" and reach the last branch, where the node-type check discards them.
        Node node = element.getFirstChild();
        while (node != null) {
            String nodeName = node.getNodeName();

            // Only element nodes carry names like "label", so the casts in these branches receive
            // Element nodes.
            if (nodeName.equals("label") == true) {
                final Label label = new Label();
                label.loadElement((Element) node);
                // A label without a language becomes the default. If several lack one, the last
                // wins.
                if(label.getLang() != null && label.getLang().length() > 0) {
                    // Only the language and value are kept in the list entry.
                    label_list.add(new LocaledValue(label.getLang(), label.getValue()));
                } else {
                    defaultLabel = label;
                }
            } else if (nodeName.equals("icon") == true) {
                final Icon icon = new Icon();
                icon.loadElement((Element) node);
                // As in ServiceComponent, an icon with a language or a dpi goes into icon_list with
                // both, and only an icon with neither becomes the default.
                if ((icon.getLang() != null && icon.getLang().length() > 0) ||
                        (icon.getDpi() != null && icon.getDpi().length() > 0)) {
                    icon_list.add(new LocaledValue(icon.getLang(), icon.getValue(), icon.getDpi()));
                } else {
                    defaultIcon = icon;
                }
            } else if (nodeName.equals("app-control") == true) {
                final AppControl application_service = new AppControl();
                application_service.loadElement((Element) node);
                // Entries keep document order and are written back in that order.
                getAppServiceList().add(application_service);
            } else if (nodeName.equals("category") == true) {
                final Category category = new Category();
                category.loadElement((Element) node);
                // The key is whatever getName returns. HashMap accepts one null key, so nameless
                // categories also collapse into one entry.
                getCategory_map().put(category.getName(), category);
            } else if (nodeName.equals("metadata") == true) {
                final Metadata metadata = new Metadata();
                metadata.loadElement((Element) node);
                getMetadataList().add(metadata);
            } else if (nodeName.equals("datacontrol") == true) {
                final DataControl datacontrol = new DataControl();
                datacontrol.loadElement((Element) node);
                // Document order is kept here too.
                getDataControlList().add(datacontrol);
            } else if (nodeName.equals("permission") == true) {
                // A second permission child replaces the first.
                permission = new Permission();
                permission.loadElement((Element) node);
            } else if (nodeName.equals("background-category") == true) {
                BackgroundCategory bgCategory = new BackgroundCategory();
                bgCategory.loadElement((Element) node);
                // Document order is kept here too.
                getBgCategoryList().add(bgCategory);
            } else {
                // Text, comment and processing-instruction nodes fail this check and are dropped,
                // so the whitespace between children is not reproduced.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    CustomElement custom = new CustomElement();
                    custom.loadElement((Element) node);
                    getCustomElementList().add(custom);
                }
            }
            // Each sibling is visited once, and child elements nested deeper are left to the child
            // classes.
            node = node.getNextSibling();
        }
    }

    /**
     * A new element is appended to parent on every call, so calling this twice writes two
     * service-application elements. Nothing is cleared or reused.
     */
    @Override
    public void generateElement(final Document dom, final Element parent) {
        Element element = dom.createElement(ELEMENT);
        // The element is appended before it is filled. Attributes and children added afterwards
        // still show because the DOM node is live.
        parent.appendChild(element);

        // api-version is written only when CheckerUtil accepts it. An unsupported value is dropped
        // without notice.
        if(this.apiVersion != null && CheckerUtil.isApplicationAPIVersionSupported(apiVersion)) {
            // Example: with apiVersion null, or rejected by CheckerUtil, no api-version attribute
            // appears at all.
            element.setAttribute("api-version", this.apiVersion);
        }
        // appid, exec and type are always written, as empty strings when unset. Other attributes
        // are left out when null or empty.
        if (getAppid() != null && getAppid().length() > 0) {
            // Null and empty both give appid="", so a loaded element that lacked appid gains it on
            // output.
            element.setAttribute(ATTR_APPID, getAppid());
        } else {
            element.setAttribute(ATTR_APPID, "");
        }
        if (this.exec != null && this.exec.length() > 0) {
            element.setAttribute(ATTR_EXEC, this.exec);
        } else {
            element.setAttribute(ATTR_EXEC, "");
        }
        // Traced: "true" is written, the first BOOLEAN_WITH_EMPTY entry is skipped, and null or
        // empty is skipped by this outer test.
        if (getMultiple() != null && getMultiple().length() > 0) {
            // The first BOOLEAN_WITH_EMPTY entry is how loadElement marks "not set", so the
            // attribute is omitted.
            if(getMultiple().equals(Constants.BOOLEAN_WITH_EMPTY[0]))
                ;
            else
                element.setAttribute(ATTR_MULTIPLE, getMultiple());
        }
        // Same three-way rule as multiple.
        if (getNodisplay() != null && getNodisplay().length() > 0) {
            if(getNodisplay().equals(Constants.BOOLEAN_WITH_EMPTY[0])) {
                ;
            } else {
                element.setAttribute(ATTR_NODISPLAY, getNodisplay());
            }
        }
        // Same three-way rule as multiple.
        if (getTaskmanage() != null && getTaskmanage().length() > 0) {
            if(getTaskmanage().equals(Constants.BOOLEAN_WITH_EMPTY[0])) {
                ;
            } else {
                element.setAttribute(ATTR_TASKMANAGE, getTaskmanage());
            }
        }
        // From here on, an attribute with a null or empty value is left out rather than written
        // empty.
        if (this.enabled != null && this.enabled.length() > 0) {
            element.setAttribute(ATTR_ENABLED, this.enabled);
        }
        // Together with appid and exec, type is always present on output.
        if (this.type != null && this.type.length() > 0) {
            element.setAttribute(ATTR_TYPE, this.type);
        } else {
            element.setAttribute(ATTR_TYPE, "");
        }
        if (this.categories != null && this.categories.length() > 0) {
            element.setAttribute(ATTR_CATEGORIES, this.categories);
        }
        // extraid and the attributes after it up to process-pool follow the omit-when-empty rule
        // and are written in field order.
        if (this.extraid != null && this.extraid.length() > 0) {
            element.setAttribute(ATTR_EXTRAID, this.extraid);
        }
        if (this.hw_acceleration != null && this.hw_acceleration.length() > 0) {
            element.setAttribute(ATTR_HW_ACCELERATION, this.hw_acceleration);
        }
        if (this.screen_reader != null && this.screen_reader.length() > 0) {
            element.setAttribute(ATTR_SCREEN_READER, this.screen_reader);
        }
        if (this.recentimage != null && this.recentimage.length() > 0) {
            element.setAttribute(ATTR_RECENTIMAGE, this.recentimage);
        }
        if (this.mainapp != null && this.mainapp.length() > 0) {
            element.setAttribute(ATTR_MAINAPP, this.mainapp);
        }
        if (this.indicatordisplay != null && this.indicatordisplay.length() > 0) {
            element.setAttribute(ATTR_INDICATORDISPLAY, this.indicatordisplay);
        }
        if (this.portrait_effectimage != null && this.portrait_effectimage.length() > 0) {
            element.setAttribute(ATTR_PORTRAIT_EFFECTIMAGE, this.portrait_effectimage);
        }
        if (this.landscape_effectimage != null && this.landscape_effectimage.length() > 0) {
            element.setAttribute(ATTR_LANDSCAPE_EFFECTIMAGE, this.landscape_effectimage);
        }
        if (this.effectimage_type != null && this.effectimage_type.length() > 0) {
            element.setAttribute(ATTR_EFFECTIMAGE_TYPE, this.effectimage_type);
        }
        if (this.guestmode_visibility != null && this.guestmode_visibility.length() > 0) {
            element.setAttribute(ATTR_GUESTMODE_VISIBILITY, this.guestmode_visibility);
        }
        if (this.launchcondition != null && this.launchcondition.length() > 0) {
            element.setAttribute(ATTR_LAUNCHCONDITION, this.launchcondition);
        }
        if (this.permission_type != null && this.permission_type.length() > 0) {
            element.setAttribute(ATTR_PERMISSION_TYPE, this.permission_type);
        }
        if (this.component_type != null && this.component_type.length() > 0) {
            element.setAttribute(ATTR_COMPONENT_TYPE, this.component_type);
        }
        if (this.submode != null && this.submode.length() > 0) {
            element.setAttribute(ATTR_SUBMODE, this.submode);
        }
        if (this.submode_mainid != null && this.submode_mainid.length() > 0) {
            element.setAttribute(ATTR_SUBMODE_MAINID, this.submode_mainid);
        }
        if (this.process_pool != null && this.process_pool.length() > 0) {
            element.setAttribute(ATTR_PROCESS_POOL, this.process_pool);
        }
        if (getAuto_restart() != null && getAuto_restart().length() > 0) {
            // Same "not set" rule as for multiple: a stored first BOOLEAN_WITH_EMPTY entry leaves
            // the attribute out.
            if(getAuto_restart().equals(Constants.BOOLEAN_WITH_EMPTY[0]))
                ;
            else
                element.setAttribute(ATTR_AUTO_RESTART, getAuto_restart());
        }
        // Same three-way rule as multiple.
        if (getOn_boot() != null && getOn_boot().length() > 0) {
            if(getOn_boot().equals(Constants.BOOLEAN_WITH_EMPTY[0]))
                ;
            else
                element.setAttribute(ATTR_ON_BOOT, getOn_boot());
        }
        // Written verbatim when non-empty.
        if (this.multi_instance != null && this.multi_instance.length() > 0) {
            element.setAttribute(ATTR_MULTI_INSTANCE, this.multi_instance);
        }
        if (this.multi_instance_mainid != null && this.multi_instance_mainid.length() > 0) {
            element.setAttribute(ATTR_MULTI_INSTANCE_MAINID, this.multi_instance_mainid);
        }

        // Custom attributes follow the known ones. isCustomAttribute keeps them from repeating a
        // known name.
        for (CustomAttribute c : getCustomAttrList()) {
            // Element.setAttribute replaces an existing value, so a custom entry added through the
            // getter with a known name would overwrite the known attribute written above.
            c.generateAttribute(element);
        }

        /* Label */
        generateLabels(dom, element);

        /* Icon */
        generateIcons(dom, element);

        /* Image */
        if (image != null) {
            // Written after the icons when set.
            image.generateElement(dom, element);
        }

        /* Application Service */
        if (appServiceList != null) {
            // The field is read directly after the null check, so no empty list is created just to
            // write nothing.
            for (AppControl ac : this.appServiceList) {
                ac.generateElement(dom, element);
            }
        }

        /* Category */
        if (getCategory_map().size() > 0) {
            // This is HashMap iteration order, so categories are not written in the order they
            // were read.
            for (Category c : getCategory_map().values()) {
                // Each category writes its own child under element.
                c.generateElement(dom, element);
            }
        }

        /* Metadata */
        for (Metadata m : getMetadataList()) {
            // Null entries can only come from callers adding to the list through the getter, and
            // are skipped.
            if (m != null) {
                // Metadata comes after the categories and before permission.
                m.generateElement(dom, element);
            }
        }

        /* Permission */
        if (permission != null) {
            // Permission is written between metadata and datacontrol.
            permission.generateElement(dom, element);
        }

        /* DataControl */
        for (DataControl d : getDataControlList()) {
            if (d != null) {
                // Null entries are skipped, as for metadata.
                d.generateElement(dom, element);
            }
        }

        /* Background Category */
        for (BackgroundCategory b : getBgCategoryList()) {
            if (b != null) {
                // Null entries are skipped.
                b.generateElement(dom, element);
            }
        }

        /* Custom elements */
        for (CustomElement c : getCustomElementList()) {
            // Unrecognized children always come last, after every known child.
            c.generateElement(dom, element);
        }
    }

    /**
     * Never returns null. The returned list is the live field, so adding to it changes what
     * generateElement writes.
     */
    public List<DataControl> getDataControlList() {
        // The list is created on the first call, so an instance that never had datacontrol
        // children still returns an empty list.
        if (datacontrolList == null) {
            datacontrolList = new ArrayList<DataControl>();
        }
        return datacontrolList;
    }

    @Override
    public String getExec() {
        return exec;
    }

    @Override
    public void setExec(final String exec) {
        this.exec = exec;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * The value is stored unchecked. generateElement writes an empty type when this is null or
     * empty.
     */
    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public List<AppControl> getAppServiceList() {
        // Created lazily, like the other null-initialized lists.
        if (appServiceList == null) {
            appServiceList = new ArrayList<AppControl>();
        }
        return appServiceList;
    }

    @Override
    public void setAppServiceList(final List<AppControl> application_service) {
    }

    @Override
    public String getAppid() {
        return appid;
    }

    /**
     * May return the first BOOLEAN_WITH_EMPTY entry, which stands for unset, rather than "true" or
     * "false".
     */
    public String getAuto_restart() {
        return auto_restart;
    }

    public String getOn_boot() {
        return on_boot;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getNodisplay() {
        return nodisplay;
    }

    public String getTaskmanage() {
        return taskmanage;
    }

    /**
     * Any non-empty value other than the first BOOLEAN_WITH_EMPTY entry is written verbatim, so
     * "yes" would be output unchanged.
     */
    public void setMultiple(final String multiple) {
        this.multiple = multiple;
    }

    public void setNodisplay(final String nodisplay) {
        this.nodisplay = nodisplay;
    }

    public void setTaskmanage(final String taskmanage) {
        this.taskmanage = taskmanage;
    }

    @Override
    public void setAppid(final String appid) {
        this.appid = appid;
    }

    @Override
    public Map<String, Category> getCategory_map() {
        // Returns the live map, so changes made through it affect generateElement.
        return category_map;
    }

    public void setCategory_map(Map<String, Category> category_map) {
        // A null map makes both loadElement (on a category child) and generateElement (at the size
        // check) throw NullPointerException.
        this.category_map = category_map;
    }

    public void setAuto_restart(final String auto_restart) {
        this.auto_restart = auto_restart;
    }

    public void setOn_boot(final String on_boot) {
        this.on_boot = on_boot;
    }

    @Override
    public List<Metadata> getMetadataList() {
        // Created on first call and never reset afterwards.
        if (metadataList == null) {
            metadataList = new ArrayList<Metadata>();
        }
        return metadataList;
    }

    @Override
    public Icon getDefaultIcon() {
        // Null unless loadElement saw an icon with neither a language nor a dpi, or the setter was
        // called.
        return defaultIcon;
    }

    @Override
    public void setDefaultIcon(Icon defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    @Override
    public Label getDefaultLabel() {
        // Null unless loadElement saw a label without a language, or the setter was called.
        return defaultLabel;
    }

    @Override
    public void setDefaultLabel(Label defaultLabel) {
        this.defaultLabel = defaultLabel;
    }

    @Override
    public List<LocaledValue> getLabels() { return label_list; }

    /**
     * The default label is written first, with no xml:lang and only its value. Localized labels
     * follow in load order. An entry with an empty locale is written without xml:lang. Example:
     * default "App" plus locale "en-us" with "My App" gives <label>App</label><label
     * xml:lang="en-us">My App</label>.
     */
    private void generateLabels(final Document dom, final Element parent){
        final List<LocaledValue> labels = getLabels();
        // When there is no default label and the list is empty, no label element is written at
        // all.
        if ((labels.isEmpty() == false) || defaultLabel != null) {
            if(defaultLabel != null) {
                Element eLabel = dom.createElement("label");
                // Only the value is written, so a default label never carries xml:lang.
                eLabel.setTextContent(defaultLabel.getValue());
                parent.appendChild(eLabel);
            }
            for(LocaledValue lv : labels) {
                Element eLabel = dom.createElement("label");
                // Null and empty locales both leave xml:lang off.
                if(lv.getLocale() != null && lv.getLocale().length() > 0) {
                    eLabel.setAttribute("xml:lang", lv.getLocale());
                }
                eLabel.setTextContent(lv.getValue());
                parent.appendChild(eLabel);
            }
        }
    }

    @Override
    public List<LocaledValue> getIcons() { return icon_list; }

    /**
     * Same layout as the labels, with each listed icon's dpi written when it has one.
     */
    private void generateIcons(final Document dom, final Element parent){
        final List<LocaledValue> icons = getIcons();
        // When there is no default icon and the list is empty, no icon element is written.
        if ((icons.isEmpty() == false) || defaultIcon != null) {
            if(defaultIcon != null) {
                Element eIcon = dom.createElement("icon");
                // The default icon is written with its value only, and no dpi or xml:lang.
                eIcon.setTextContent(defaultIcon.getValue());
                parent.appendChild(eIcon);
            }
            for(LocaledValue lv : icons) {
                Element eIcon = dom.createElement("icon");
                if(lv.getLocale() != null && lv.getLocale().length() > 0) {
                    eIcon.setAttribute("xml:lang", lv.getLocale());
                }
                // Example: an entry with locale "" and a dpi set gives an icon with only a dpi
                // attribute.
                if(lv.getDpi() != null && lv.getDpi().length() > 0) {
                    eIcon.setAttribute("dpi", lv.getDpi());
                }
                eIcon.setTextContent(lv.getValue());
                parent.appendChild(eIcon);
            }
        }
    }

    @Override
    public List<BackgroundCategory> getBgCategoryList() {
        // Created on first call, like the other lazy lists.
        if (bgCategoryList == null) {
            bgCategoryList = new ArrayList<BackgroundCategory>();
        }
        return bgCategoryList;
    }

    public List<CustomElement> getCustomElementList() {
        // Created eagerly, so this never returns null. The list is live.
        return customElementList;
    }

    public List<CustomAttribute> getCustomAttrList() {
        // Created eagerly, so this never returns null. The list is live.
        return customAttrList;
    }

    /**
     * Returns false for every attribute loadElement reads by name, including api-version. Any
     * attribute newly read there must also be listed here. Names are compared exactly, so a
     * differently cased or prefixed name counts as custom.
     */
    private boolean isCustomAttribute(String attr) {
        // These are plain equals checks, so their order does not change the result.
        if (attr.equals(ATTR_APPID)) return false;
        if (attr.equals(ATTR_AUTO_RESTART)) return false;
        if (attr.equals(ATTR_CATEGORIES)) return false;
        if (attr.equals(ATTR_COMPONENT_TYPE)) return false;
        if (attr.equals(ATTR_EFFECTIMAGE_TYPE)) return false;
        if (attr.equals(ATTR_ENABLED)) return false;
        if (attr.equals(ATTR_EXEC)) return false;
        if (attr.equals(ATTR_EXTRAID)) return false;
        if (attr.equals(ATTR_GUESTMODE_VISIBILITY)) return false;
        if (attr.equals(ATTR_HW_ACCELERATION)) return false;
        if (attr.equals(ATTR_NODISPLAY)) return false;
        if (attr.equals(ATTR_INDICATORDISPLAY)) return false;
        if (attr.equals(ATTR_LANDSCAPE_EFFECTIMAGE)) return false;
        if (attr.equals(ATTR_LAUNCHCONDITION)) return false;
        if (attr.equals(ATTR_MAINAPP)) return false;
        if (attr.equals(ATTR_MULTI_INSTANCE)) return false;
        if (attr.equals(ATTR_MULTI_INSTANCE_MAINID)) return false;
        if (attr.equals(ATTR_MULTIPLE)) return false;
        if (attr.equals(ATTR_ON_BOOT)) return false;
        if (attr.equals(ATTR_PERMISSION_TYPE)) return false;
        if (attr.equals(ATTR_PORTRAIT_EFFECTIMAGE)) return false;
        if (attr.equals(ATTR_PROCESS_POOL)) return false;
        if (attr.equals(ATTR_RECENTIMAGE)) return false;
        if (attr.equals(ATTR_SCREEN_READER)) return false;
        if (attr.equals(ATTR_SUBMODE)) return false;
        if (attr.equals(ATTR_SUBMODE_MAINID)) return false;
        if (attr.equals(ATTR_TASKMANAGE)) return false;
        if (attr.equals(ATTR_TYPE)) return false;
        // api-version is matched as a literal because it has no ATTR_ constant.
        if (attr.equals("api-version")) return false;
        // Example: "appid" returns false above, while "foo" or "AppID" reaches this line and
        // returns true.
        return true;
    }

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    @Override
    public void setApiVersion(String apiVersion) {
        // Stored unchecked. The support check happens only when generateElement writes the value.
        this.apiVersion = apiVersion;
    }
}
