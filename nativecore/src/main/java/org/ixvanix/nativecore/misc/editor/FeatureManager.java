package org.ixvanix.nativecore.misc.editor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.ixvanix.nativecore.ext.manifest.Feature;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The features a manifest can require, read from the plug-in's data/features.xml. Each feature
 * element has a key, a type (bool, combo or text), a default value, a description and hidden;
 * a combo feature lists its option elements, each a value and a description.
 */
public class FeatureManager {

    public static final String FEATURE_FILE = "/data/features.xml";

    private IProject fProject;
    private Map<String, Feature> features = new LinkedHashMap<String, Feature>();

    public FeatureManager(IProject project) {
        fProject = project;
        try (InputStream in = FeatureManager.class.getResourceAsStream(FEATURE_FILE)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("feature");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                Feature.FEATURE_TYPE type = e.getAttribute("type").equals("combo") ? Feature.FEATURE_TYPE.FT_COMBO
                        : e.getAttribute("type").equals("text") ? Feature.FEATURE_TYPE.FT_TEXT
                                : Feature.FEATURE_TYPE.FT_BOOLEAN;
                Feature feature = new Feature(e.getAttribute("key"), e.getAttribute("description"), type,
                        e.getAttribute("default"), "true".equals(e.getAttribute("hidden")));
                NodeList options = e.getElementsByTagName("option");
                for (int j = 0; j < options.getLength(); j++) {
                    Element o = (Element) options.item(j);
                    feature.getOptions().add(new Feature.Option(o.getAttribute("value"), o.getAttribute("description")));
                }
                features.put(feature.getKey(), feature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The feature of key. A key the data file lacks gives a shown text feature with no
     * description, so every key of a manifest has one.
     */
    public Feature getFeature(String key) {
        Feature feature = features.get(key);
        if (feature == null) {
            feature = new Feature(key, null, Feature.FEATURE_TYPE.FT_TEXT, "", false);
        }
        return feature;
    }

    /**
     * The shown features that the manifest does not have yet, in data file order.
     */
    public Feature[] getUnusedFeatures(Manifest manifest) {
        List<Feature> unused = new ArrayList<Feature>();
        for (Feature feature : features.values()) {
            if (!feature.isHidden() && !manifest.getFeature_map().containsKey(feature.getKey())) {
                unused.add(feature);
            }
        }
        return unused.toArray(new Feature[unused.size()]);
    }
}
