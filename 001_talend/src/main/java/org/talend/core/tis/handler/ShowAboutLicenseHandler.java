/*
 * Opens the license dialog from a workbench command. After OK and a confirmation, it stores the
 * entered license, resets the loaded configuration and restarts the workbench.
 */
package org.talend.core.tis.handler;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.talend.configurator.common.utils.Utils;
import org.talend.license.gui.ui.v2.LoginLicenseDialogV2;
import org.talend.license.gui.util.ConfigurationUtil;

public class ShowAboutLicenseHandler extends AbstractHandler {
	
	private static Logger log = Logger.getLogger(ShowAboutLicenseHandler.class);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        // Without an active page the command does nothing.
        if (page == null) {
            return null;
        }
        
        LoginLicenseDialogV2 dialog = new LoginLicenseDialogV2(
                window.getShell(), "About License", SWT.NONE);
        // Nothing changes if the dialog is not closed with OK or the restart is declined.
        boolean okPressed = dialog.openDialog();
        if (okPressed) {
            boolean confirm = MessageDialog.openConfirm(window.getShell(), "Confirm", "Will restart the studio to apply this new license. \nAre you sure?");
            if (confirm) {
                // The reset follows the store so that the configuration is reloaded with the new
                // license; if storing throws IOException, the reset is skipped.
                try {
                    Utils.storeLicenseAndUpdateConfig(dialog.getlicenseText());
                    //reset configuration, reload it
                    ConfigurationUtil.reset();
                } catch (IOException e) {
                    // The restart in the finally block runs on success or failure, so a failed
                    // store is only logged and the studio still restarts.
                    log.error(e);
                } finally {
                    // restart the studio
                    PlatformUI.getWorkbench().restart();
                }
            }
        }
        return null;
    }
}
