/*
 * Binds a "service-application" manifest element through JAXB field access, with each XML
 * attribute landing in one field and every child element landing in one shared ordered list.
 * Unmarshalling fills the fields directly; callers then read them through the getters, and the
 * setters let code build or change an element before marshalling it. Enumerated attributes convert
 * through TypeType, HwAccelerationType, ScreenReaderType and RecentImage, while free-form ones
 * stay as raw strings. The attributes match UiApplication field for field; only the root element
 * name and the listing order of child types differ.
 */
package org.ixvanix.nativecore.manifest.parser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "labelOrIconOrImage"
})
@XmlRootElement(name = "service-application")
public class ServiceApplication {

    // Children with any of these nine names, in any order and number, are collected here in
    // document order; each entry is an instance of the mapped class, so readers must test entries
    // with instanceof.
    @XmlElements({
        @XmlElement(name = "application-service", type = ApplicationService.class),
        @XmlElement(name = "app-control", type = AppControl.class),
        @XmlElement(name = "datacontrol", type = Datacontrol.class),
        @XmlElement(name = "category", type = Category.class),
        @XmlElement(name = "permission", type = Permission.class),
        @XmlElement(name = "icon", type = Icon.class),
        @XmlElement(name = "label", type = Label.class),
        @XmlElement(name = "metadata", type = Metadata.class),
        @XmlElement(name = "image", type = Image.class)
    })
    protected List<Object> labelOrIconOrImage;
    // required=true marks the attribute as mandatory in a generated schema; without schema
    // validation on the unmarshaller, a manifest lacking appid still parses and leaves this field
    // null.
    @XmlAttribute(required = true)
    protected String appid;
    // Typed anySimpleType with no adapter, so the command text is kept exactly as written,
    // whitespace included.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String exec;
    // Each Boolean attribute is null when absent, so null, false and true are three distinct
    // states; the XML boolean forms "true", "false", "1" and "0" are accepted.
    @XmlAttribute
    protected Boolean multiple;
    @XmlAttribute
    protected Boolean nodisplay;
    @XmlAttribute
    protected Boolean taskmanage;
    @XmlAttribute
    protected Boolean enabled;
    // The text must equal one of TypeType's strings; for example, "c++app" becomes TypeType.C_APP.
    @XmlAttribute(required = true)
    protected TypeType type;
    // CollapsedStringAdapter trims the value and shrinks each inner run of whitespace to a single
    // space, so " a   b " is stored as "a b".
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String categories;
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String extraid;
    // The name element links the Java field to the hyphenated XML name; renaming the field alone
    // leaves the XML unchanged.
    @XmlAttribute(name = "hw-acceleration")
    protected HwAccelerationType hwAcceleration;
    @XmlAttribute(name = "screen-reader")
    protected ScreenReaderType screenReader;
    @XmlAttribute
    protected RecentImage recentimage;
    @XmlAttribute
    protected Boolean mainapp;
    @XmlAttribute
    protected Boolean indicatordisplay;
    // The effect-image and guest-mode attributes are plain strings, and no enum or format check is
    // applied when they are read.
    @XmlAttribute(name = "portrait-effectimage")
    protected String portraitEffectimage;
    @XmlAttribute(name = "landscape-effectimage")
    protected String landscapeEffectimage;
    @XmlAttribute(name = "effectimage-type")
    protected String effectimageType;
    @XmlAttribute(name = "guestmode-visibility")
    protected String guestmodeVisibility;
    @XmlAttribute
    protected Boolean launchcondition;
    @XmlAttribute(name = "permission-type")
    protected String permissionType;
    @XmlAttribute(name = "component-type")
    protected String componentType;
    @XmlAttribute
    protected Boolean submode;
    @XmlAttribute(name = "submode-mainid")
    protected String submodeMainid;
    @XmlAttribute(name = "process-pool")
    protected Boolean processPool;
    @XmlAttribute(name = "auto-restart")
    protected Boolean autoRestart;
    @XmlAttribute(name = "on-boot")
    protected Boolean onBoot;
    @XmlAttribute(name = "multi-instance")
    protected Boolean multiInstance;
    @XmlAttribute(name = "multi-instance-mainid")
    protected String multiInstanceMainid;

    // Creates the list on first call and returns the same live list afterwards; with no setter,
    // children are added or removed through it.
    public List<Object> getLabelOrIconOrImage() {
        if (labelOrIconOrImage == null) {
            labelOrIconOrImage = new ArrayList<Object>();
        }
        return this.labelOrIconOrImage;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String value) {
        this.appid = value;
    }

    public String getExec() {
        return exec;
    }

    public void setExec(String value) {
        this.exec = value;
    }

    // Returns the stored wrapper, which is null when the attribute was absent; assigning it to a
    // boolean then throws NullPointerException, so test with Boolean.TRUE.equals(...).
    public Boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(Boolean value) {
        this.multiple = value;
    }

    public Boolean isNodisplay() {
        return nodisplay;
    }

    public void setNodisplay(Boolean value) {
        this.nodisplay = value;
    }

    public Boolean isTaskmanage() {
        return taskmanage;
    }

    public void setTaskmanage(Boolean value) {
        this.taskmanage = value;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean value) {
        this.enabled = value;
    }

    // Null when the manifest lacked the attribute and no schema check ran, despite the required
    // flag.
    public TypeType getType() {
        return type;
    }

    // Storing null here leaves the attribute out of marshalled output.
    public void setType(TypeType value) {
        this.type = value;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String value) {
        this.categories = value;
    }

    public String getExtraid() {
        return extraid;
    }

    public void setExtraid(String value) {
        this.extraid = value;
    }

    public HwAccelerationType getHwAcceleration() {
        return hwAcceleration;
    }

    public void setHwAcceleration(HwAccelerationType value) {
        this.hwAcceleration = value;
    }

    public ScreenReaderType getScreenReader() {
        return screenReader;
    }

    public void setScreenReader(ScreenReaderType value) {
        this.screenReader = value;
    }

    public RecentImage getRecentimage() {
        return recentimage;
    }

    public void setRecentimage(RecentImage value) {
        this.recentimage = value;
    }

    public Boolean isMainapp() {
        return mainapp;
    }

    public void setMainapp(Boolean value) {
        this.mainapp = value;
    }

    public Boolean isIndicatordisplay() {
        return indicatordisplay;
    }

    public void setIndicatordisplay(Boolean value) {
        this.indicatordisplay = value;
    }

    public String getPortraitEffectimage() {
        return portraitEffectimage;
    }

    public void setPortraitEffectimage(String value) {
        this.portraitEffectimage = value;
    }

    public String getLandscapeEffectimage() {
        return landscapeEffectimage;
    }

    public void setLandscapeEffectimage(String value) {
        this.landscapeEffectimage = value;
    }

    public String getEffectimageType() {
        return effectimageType;
    }

    public void setEffectimageType(String value) {
        this.effectimageType = value;
    }

    public String getGuestmodeVisibility() {
        return guestmodeVisibility;
    }

    public void setGuestmodeVisibility(String value) {
        this.guestmodeVisibility = value;
    }

    public Boolean isLaunchcondition() {
        return launchcondition;
    }

    public void setLaunchcondition(Boolean value) {
        this.launchcondition = value;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String value) {
        this.permissionType = value;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String value) {
        this.componentType = value;
    }

    public Boolean isSubmode() {
        return submode;
    }

    public void setSubmode(Boolean value) {
        this.submode = value;
    }

    public String getSubmodeMainid() {
        return submodeMainid;
    }

    public void setSubmodeMainid(String value) {
        this.submodeMainid = value;
    }

    // Like the other flags, process-pool, auto-restart and on-boot are read independently; the
    // class does not tie them together.
    public Boolean isProcessPool() {
        return processPool;
    }

    public void setProcessPool(Boolean value) {
        this.processPool = value;
    }

    public Boolean isAutoRestart() {
        return autoRestart;
    }

    public void setAutoRestart(Boolean value) {
        this.autoRestart = value;
    }

    public Boolean isOnBoot() {
        return onBoot;
    }

    public void setOnBoot(Boolean value) {
        this.onBoot = value;
    }

    public Boolean isMultiInstance() {
        return multiInstance;
    }

    // Setting multi-instance does not set or check multi-instance-mainid; the two attributes are
    // stored separately.
    public void setMultiInstance(Boolean value) {
        this.multiInstance = value;
    }

    public String getMultiInstanceMainid() {
        return multiInstanceMainid;
    }

    public void setMultiInstanceMainid(String value) {
        this.multiInstanceMainid = value;
    }

}
