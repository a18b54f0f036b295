/*
 * Menu action that opens the license dialog. Once the user accepts a new license and confirms a
 * restart, it stores that license, resets the cached configuration and restarts the workbench.
 */
package org.talend.core.tis.actions;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.talend.configurator.common.utils.Utils;
import org.talend.license.gui.ui.v2.LoginLicenseDialogV2;
import org.talend.license.gui.util.ConfigurationUtil;

public class ShowObjectAction extends Action {

    private static Logger log = Logger.getLogger(ShowObjectAction.class);

    private final static String ACTION_ID = "org.talend.core.tis.actions.ShowObjectAction";

    public ShowObjectAction() {
        setText("About License");    //$NON-NLS-1$
        setId(ACTION_ID);
    }

    @Override
    public void run() {
        final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        final IWorkbenchPage page = window.getActivePage();
        // Without an active page there is nothing to show the dialog over, so the action returns
        // at once.
        if (page == null) {
            return;
        }
        final LoginLicenseDialogV2 dialog = new LoginLicenseDialogV2(window.getShell(), getText(), 0);
        boolean okPressed = dialog.openDialog();
        if (okPressed) {
            boolean confirm = MessageDialog.openConfirm(window.getShell(), "Confirm",
                    "Will restart the studio to apply this new license. \nAre you sure?");
            if (confirm) {
                try {
                    // The reset follows the store, so if storing throws IOException the reset is
                    // skipped and only the error is logged.
                    Utils.storeLicenseAndUpdateConfig(dialog.getlicenseText());
                    ConfigurationUtil.reset();
                } catch (IOException e) {
                    log.error(e);
                } finally {
                    // Restart sits in finally, so the studio restarts even when saving the license
                    // failed.
                    PlatformUI.getWorkbench().restart();
                }
            }
        }

    }
}
