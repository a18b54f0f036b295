// Stand-in for the Studio's content of Job Designs in the repository tree: the jobs of the current project.
package org.talend.repository.view.di.viewer.content;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.viewer.content.code.AbstractCodeContentProvider;

public class JobDesignsContentProvider extends AbstractCodeContentProvider {

    @Override
    protected RepositoryNode getTopLevelNodeFromProjectRepositoryNode(ProjectRepositoryNode root) {
        return root.getRootRepositoryNode(ERepositoryObjectType.PROCESS);
    }
}
