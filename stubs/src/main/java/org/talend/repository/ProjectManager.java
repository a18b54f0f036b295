// Stand-in for the Studio's project manager: the project logged on.
package org.talend.repository;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.general.Project;
import org.talend.repository.model.RepositoryNode;

public class ProjectManager {

    private static final ProjectManager INSTANCE = new ProjectManager();

    private Project currentProject;

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project getCurrentProject() {
        return currentProject;
    }

    /** The stand-in repository has no branches. */
    public String getCurrentBranchURL(String projectUrl) {
        return null;
    }

    /** The stand-in repository has no referenced projects. */
    public List<Project> getReferencedProjects(Project project) {
        return new ArrayList<>();
    }

    /** The stand-in repository shows the current project only. */
    public boolean isInCurrentMainProject(RepositoryNode node) {
        return currentProject != null;
    }

    public void setCurrentProject(Project currentProject) {
        this.currentProject = currentProject;
    }
}
