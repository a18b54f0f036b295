/*
 * Declares a repository selection dialog whose extra result is one Subversion directory entry.
 */
package org.talend.core.tis.showchanges.ui.dialog;

import org.talend.core.runtime.repository.IRepositorySelectionDialog;
import org.tigris.subversion.javahl.DirEntry;

public interface IRepositorySelectionSvnDialog extends IRepositorySelectionDialog {

    DirEntry getSelectedEntry();

}
