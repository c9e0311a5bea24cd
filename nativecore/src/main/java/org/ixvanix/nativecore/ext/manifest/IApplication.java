/*
 * Describes an application element that Manifest reads with loadElement and writes under the root
 * with generateElement, and whose values the editor reads and changes through the accessors.
 */
package org.ixvanix.nativecore.ext.manifest;

import java.util.List;
import java.util.Map;

import org.ixvanix.nativecore.misc.core.LocaledValue;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An application element of the manifest, read from and written to the DOM.
 */
public interface IApplication {

    /**
     * Manifest calls this once for each application element, on a new object.
     */
    void loadElement(Element element);

    void generateElement(Document dom, Element parent);

    String getAppid();

    void setAppid(String appid);

    String getExec();

    void setExec(String exec);

    /**
     * The type has no setter here, unlike the appid, exec and api version.
     */
    String getType();

    String getApiVersion();

    void setApiVersion(String apiVersion);

    Label getDefaultLabel();

    void setDefaultLabel(Label defaultLabel);

    Icon getDefaultIcon();

    void setDefaultIcon(Icon defaultIcon);

    List<LocaledValue> getLabels();

    List<LocaledValue> getIcons();

    List<AppControl> getAppServiceList();

    void setAppServiceList(List<AppControl> appServiceList);

    Map<String, Category> getCategory_map();

    List<Metadata> getMetadataList();

    List<BackgroundCategory> getBgCategoryList();

    List<DataControl> getDataControlList();
}
