/*
 * Defines what a comparison back end offers the show-changes feature: whether it applies to the
 * current project, which branches exist, a dialog for picking the item to compare against, and the
 * diff computation. Both checkDifferent overloads return nothing, and getDiffRoot is the only
 * member that hands back a CompareDiffChangesRoot.
 */
package org.talend.core.tis.showchanges.tool;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.runtime.repository.IRepositorySelectionDialog;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.repository.model.RepositoryNode;

public interface ICompareTool {

    public boolean isValid();

    public String getCurrentBranch();

    public String[] getAllBranches();

    public boolean isTagProject();

    public boolean needBranchSelection();

    public boolean isRemoteProject();

    public void setProcessNode(RepositoryNode processNode);

    public IRepositorySelectionDialog getSelectionJobDialog(Shell parent, ERepositoryObjectType repositoryType);

    /**
     * Compares two repository objects directly, with no branch involved.
     */
    public void checkDifferent(IRepositoryViewObject newObject, IRepositoryViewObject oldObject);

    /**
     * Compares one object as it exists in two named branches.
     */
    public void checkDifferent(IRepositoryViewObject newObject, String branch1, String branch2);

    public CompareDiffChangesRoot getDiffRoot();

    /**
     * get the versions of this object.
     * @param obj the object in GIT or repository view
     */
    public List<Object> getVersions(Object obj);

    /**
     * get the label of this object.
     * @param obj the object in GIT or repository view
     */
    public String getLabel(Object obj);
}
