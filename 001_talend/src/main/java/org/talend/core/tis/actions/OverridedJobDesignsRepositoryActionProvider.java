/*
 * Repository action provider that hides a fixed set of actions on the job designs top node when
 * the standard node tester also accepts that node.
 */
package org.talend.core.tis.actions;

import org.talend.repository.model.RepositoryNode;
import org.talend.repository.view.di.viewer.tester.JobTopNodesPropertyTester;
import org.talend.repository.view.di.viewer.tester.StandardJobNodePropertyTester;
import org.talend.repository.viewer.action.RepoNodeWithHiddenActionProvider;

public class OverridedJobDesignsRepositoryActionProvider extends RepoNodeWithHiddenActionProvider {

    private JobTopNodesPropertyTester jobTopNodesTester = new JobTopNodesPropertyTester();

    private StandardJobNodePropertyTester standardTester = new StandardJobNodePropertyTester();

    @Override
    protected String[] initHiddenActionIds() {
        // Ids of the export script, folder creation, template-based job creation and folder-level
        // Maven pom actions.
        return new String[] { "org.talend.repository.ui.actions.exportjobscript",
                "org.talend.repository.actions.createfolder",
                "org.talend.designer.jobtemplate.CreateProcessWithTemplates",
                "org.talend.designer.maven.ui.actions.ConfigFolderLevelMavenPomAction" };
    }

    @Override
    protected boolean enableHideAction(RepositoryNode node) {
        // Both testers must agree, so a job designs node that fails the standard-node check
        // returns false.
        if (jobTopNodesTester.isJobDesignsNode(node) && standardTester.needStandardNode(node)) {
            return true;
        }
        return false;
    }

}
