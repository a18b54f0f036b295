/*
 * Declares a repository selection dialog whose extra result is a chosen local File.
 */
package org.talend.core.tis.showchanges.ui.dialog;

import java.io.File;

import org.talend.core.runtime.repository.IRepositorySelectionDialog;

public interface IRepositorySelectionGitDialog extends IRepositorySelectionDialog {

    public File getSelectedFile();
}
