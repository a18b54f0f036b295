// Stand-in for the Studio's component families.
package org.talend.core.model.components;

public enum ComponentCategory {
    CATEGORY_4_DI("DI"),
    CATEGORY_4_MAPREDUCE("MAPREDUCE");

    private final String name;

    ComponentCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
