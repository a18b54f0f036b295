// Stand-in for the Studio's options of an item resource load or save.
package org.talend.commons.runtime.model.emf.provider;

public enum ResourceOption {
    ITEM_IMPORTATION,
    DEMO_IMPORTATION,
    MIGRATION;

    public String getName() {
        return name().toLowerCase();
    }
}
