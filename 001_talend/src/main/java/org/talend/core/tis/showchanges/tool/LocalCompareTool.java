/*
 * Compare tool for locally stored projects: it applies only when the project reports itself local
 * and has no branches, returning an empty name and an empty array rather than null. It never
 * treats a URL as remote storage, and its dialog picks items from the local repository.
 */
package org.talend.core.tis.showchanges.tool;

import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.runtime.repository.IRepositorySelectionDialog;
import org.talend.core.tis.showchanges.ui.dialog.LocalRepositorySelectionDialog;

public class LocalCompareTool extends AbstractCompareTool {

    @Override
    public boolean isValid() {
        return getProject().isLocal();
    }

    @Override
    public String getCurrentBranch() {
        return "";
    }

    @Override
    public String[] getAllBranches() {
        return new String[0];
    }

    @Override
    protected boolean isRemoteStorage(String url) {
        return false;
    }

    @Override
    public IRepositorySelectionDialog getSelectionJobDialog(Shell parent, ERepositoryObjectType repositoryType) {
        return new LocalRepositorySelectionDialog(parent, repositoryType);
    }
}
