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

    /** Projects of the stand-in repository are local, with no remote URL. */
    public boolean isLocal() {
        return true;
    }

    public org.talend.core.model.properties.Project getEmfProject() {
        return new org.talend.core.model.properties.Project();
    }

    public String getTechnicalLabel() {
        return label.toUpperCase();
    }
}
