// Stand-in for the Studio's categories of parameters.
package org.talend.core.model.process;

public enum EComponentCategory {
    BASIC("Basic settings"),
    ADVANCED("Advanced settings"),
    EXTRA("Extra"),
    STATSANDLOGS("Stats & Logs");

    private final String title;

    EComponentCategory(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
