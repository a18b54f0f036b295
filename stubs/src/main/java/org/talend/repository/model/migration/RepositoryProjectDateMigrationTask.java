// Stand-in for the Studio's migration task that records, encrypted, when a project was first opened.
package org.talend.repository.model.migration;

import java.io.IOException;

import org.talend.core.model.general.Project;
import org.talend.core.runtime.projectsetting.ProjectPreferenceManager;
import org.talend.daikon.security.CryptoHelper;

public class RepositoryProjectDateMigrationTask {

    public void execute(Project project) throws IOException {
        ProjectPreferenceManager preferences = new ProjectPreferenceManager("org.talend.repository", false);
        if (preferences.getValue("repository.project.id") == null) {
            preferences.setValue("repository.project.id",
                    CryptoHelper.getDefault().encrypt(String.valueOf(System.currentTimeMillis())));
            preferences.save();
        }
    }
}
