// Stand-in for the Studio's test of whether Job Designs shows a Standard node: when big data jobs can be made too in
// the current project (its big data flag, set at logon from the licence).
package org.talend.repository.view.di.viewer.tester;

import org.talend.repository.ProjectManager;
import org.talend.repository.model.RepositoryNode;

public class StandardJobNodePropertyTester {

    public boolean needStandardNode(RepositoryNode node) {
        return ProjectManager.getInstance().getCurrentProject().getEmfProject().isBigData();
    }
}
