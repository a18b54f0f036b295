/*
 * Adds Subversion operations to the compare contract, built on javahl DirEntry listings: it
 * exposes the entry list, builds a selection dialog over a given list for branches or otherwise,
 * prepares the current-branch job from a repository URL, and compares an object against an entry.
 */
package org.talend.core.tis.showchanges.tool;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.general.Project;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.runtime.repository.IRepositorySelectionDialog;
import org.tigris.subversion.javahl.DirEntry;

public interface ISvnCompareTool extends ICompareTool {

    List<DirEntry> getSvndirEntryList();

    IRepositorySelectionDialog getSelectionJobDialog(Shell parent, List<DirEntry> dirList, boolean isBranch);

    void initCurrentBranchSVNJob(String repositoryURL, Project selectedProject);

    void checkSVNDifferent(DirEntry dir, IRepositoryViewObject newObject);

    void checkSVNTagDifferent(DirEntry dir, IRepositoryViewObject newObject, boolean isTag);

}
