// Stand-in for the Studio's project: a folder of the workspace, named by its technical label.
package org.talend.core.model.general;

public class Project {

    private final String label;

    public Project(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getTechnicalLabel() {
        return label.toUpperCase();
    }
}
