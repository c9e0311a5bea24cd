package org.ixvanix.nativecore.ext.manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature that a package can require, as the feature data file describes it: key, description,
 * type, options, default value and whether the editor hides it. The user value is what the add
 * dialog chose for the manifest.
 */
public class Feature {

    public enum FEATURE_TYPE {
        FT_BOOLEAN, FT_COMBO, FT_TEXT
    }

    /**
     * One value a combo feature can take, with its description.
     */
    public static class Option {
        private String value;
        private String desc;

        public Option(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

    private String       key;
    private String       desc;
    private FEATURE_TYPE type;
    private String       defaultValue;
    private boolean      hidden;
    private String       userValue;
    private List<Option> options = new ArrayList<Option>();

    public Feature(String key, String desc, FEATURE_TYPE type, String defaultValue, boolean hidden) {
        this.key = key;
        this.desc = desc;
        this.type = type;
        this.defaultValue = defaultValue;
        this.hidden = hidden;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public FEATURE_TYPE getType() {
        return type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isHidden() {
        return hidden;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getUserValue() {
        return userValue;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }
}
