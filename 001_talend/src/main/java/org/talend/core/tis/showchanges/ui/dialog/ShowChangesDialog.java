/*
 * A resizable modal dialog that shows a job's changes by embedding a CheckJobChangesMainUI built
 * from a RootOfChangedJob. The flag passed to the constructor is handed on to that UI. The dialog
 * offers a single OK button.
 */
package org.talend.core.tis.showchanges.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.model.RootOfChangedJob;
import org.talend.core.tis.showchanges.ui.CheckJobChangesMainUI;

public class ShowChangesDialog extends Dialog {

    private CheckJobChangesMainUI ui;

    private RootOfChangedJob root;

    /**
     * Passed to CheckJobChangesMainUI; false unless the three-argument constructor sets it.
     */
    private boolean isSVNCompare;

    /**
     * Resolved once, when the class loads.
     */
    private static String TITLE = I18nMessages.getString("ShowChangesDialog_showChange");

    public ShowChangesDialog(Shell parentShell, RootOfChangedJob root) {
        super(parentShell);
        // The dialog can be minimised, maximised and resized.
        setShellStyle(SWT.MIN | SWT.MAX | SWT.RESIZE);
        this.root = root;
    }

    public ShowChangesDialog(Shell parentShell, RootOfChangedJob root, boolean isSVNCompare) {
        super(parentShell);
        setShellStyle(SWT.MIN | SWT.MAX | SWT.RESIZE);
        this.root = root;
        this.isSVNCompare = isSVNCompare;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Fixes the dialog area at 700 by 700 pixels, names the window, and then has the UI build
        // itself on a fresh composite. init is called after construction.
        parent.setSize(700, 700);
        parent.getShell().setText(TITLE);
        Composite main = new Composite(parent, SWT.NONE);
        ui = new CheckJobChangesMainUI(main, this.root, this.isSVNCompare);
        ui.init();
        return main;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the only button, and it is the default button.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

}
