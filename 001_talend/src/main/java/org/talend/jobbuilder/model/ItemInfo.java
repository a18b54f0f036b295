package org.talend.jobbuilder.model;

/**
 * A job to build: its item id and version, and the name of the Maven module that holds it.
 */
public class ItemInfo {

    private final String id;

    private final String version;

    private final String name;

    public ItemInfo(String id, String version, String name) {
        this.id = id;
        this.version = version;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }
}
