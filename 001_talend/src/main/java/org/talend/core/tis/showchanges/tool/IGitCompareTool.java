/*
 * Adds Git operations to the compare contract: a selection dialog and job setup scoped to a given
 * project, repository type and current branch, and a lookup of locally held job versions by task
 * id.
 */
package org.talend.core.tis.showchanges.tool;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.general.Project;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.runtime.repository.IRepositorySelectionDialog;

public interface IGitCompareTool extends ICompareTool {

    IRepositorySelectionDialog getSelectionJobDialog(Shell parent, Project project, ERepositoryObjectType repositoryType,
            String currentBranch);

    public void initCurrentBranchJob(Project selectedProject, ERepositoryObjectType repositoryType, String currentBranch);

    List<Object> getJobVersionsFromLocal(String taskId);
}
