package org.ixvanix.nativecore.misc.core;

/**
 * One language of the language list: its id, such as en-gb, and its name.
 */
public class LanguageData {

    private String id;
    private String name;

    public LanguageData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
