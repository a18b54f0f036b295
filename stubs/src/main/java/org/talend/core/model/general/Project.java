// Stand-in for the Studio's project: a folder of the workspace, named by its technical label; its type is the type
// attribute of its talend.project.
package org.talend.core.model.general;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.talend.core.repository.utils.URIHelper;

public class Project {

    private final String label;

    private final org.talend.core.model.properties.Project emfProject = new org.talend.core.model.properties.Project();

    public Project(String label) {
        this.label = label;
        File file = new File(URIHelper.getWorkspaceFolder(), getTechnicalLabel() + "/talend.project");
        if (file.exists()) {
            try {
                String type = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement()
                        .getAttribute("type");
                emfProject.setType(type.isEmpty() ? null : type);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public String getLabel() {
        return label;
    }

    /** Projects of the stand-in repository are local, with no remote URL. */
    public boolean isLocal() {
        return true;
    }

    public org.talend.core.model.properties.Project getEmfProject() {
        return emfProject;
    }

    public String getTechnicalLabel() {
        return label.toUpperCase();
    }
}
