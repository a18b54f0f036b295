/*
 * Lets the user choose two versions of a repository job and opens a dialog that lists the changes
 * between them. The constructor takes the job node from the first selected element and loads all
 * of its versions from the repository into versions and the allVersion string array. createControl
 * then builds a version table and two combos filled from allVersion, and wires listeners that
 * re-run validate on every change, so Finish is enabled only for two distinct, non-empty choices.
 * goCheck maps the chosen strings back to repository objects, builds a RootOfChangedJob and shows
 * it in a ShowChangesDialog.
 */
package org.talend.core.tis.showchanges.ui.wizard;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.ui.runtime.exception.ExceptionHandler;
import org.talend.core.CorePlugin;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.tis.showchanges.model.RootOfChangedJob;
import org.talend.core.tis.showchanges.ui.dialog.ShowChangesDialog;
import org.talend.designer.core.ui.views.jobsettings.tabs.ProcessVersionComposite;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.RepositoryNode;

public class SelectJobVersionsWizardPage extends WizardPage {

    private IStructuredSelection selection;

    private static String TITLE = Messages.SelectJobVersionsWizardPage_WizardpageTitle;

    private final String INCORRECT = Messages.SelectJobVersionsWizardPage_CorrectVersions;

    private final String DIF_VERSIONS = Messages.SelectJobVersionsWizardPage_DiffVersions;

    private final String ENGOUGH_VERSIONS = Messages.SelectJobVersionsWizardPage_EnoughVersions;

    private RepositoryNode processNode;

    private ProcessVersionComposite versionListComposite;

    /**
     * Repository objects for every version of the job, in the order the factory returns them;
     * goCheck matches the combo strings against their getVersion values.
     */
    private List<IRepositoryViewObject> versions;

    private Label version1;

    private Label version2;

    private Combo combo1;

    private Combo combo2;

    /**
     * Version strings shown in both combos, in the same order as versions. It stays empty when the
     * job has no versions or loading fails, which leaves both combos empty.
     */
    private String[] allVersion = new String[0];

    public SelectJobVersionsWizardPage(String pageName, IStructuredSelection selection) {
        super(pageName);
        this.selection = selection;
        setTitle(TITLE);
        // Order matters: initVersions reads processNode, and both must run before createControl
        // fills the combos from allVersion.
        genProcessNode();
        initVersions();
    }

    private void genProcessNode() {
        // Only a RepositoryNode is taken; for any other first element processNode stays null.
        if (selection.getFirstElement() instanceof RepositoryNode) {
            this.processNode = (RepositoryNode) selection.getFirstElement();
        }
    }

    private void initVersions() {
        IProxyRepositoryFactory reposiotyFactory = CorePlugin.getDefault().getProxyRepositoryFactory();
        if (processNode.getObject() != null) {
            IRepositoryViewObject obj = processNode.getObject();
            String id = obj.getId();

            try {
                // On a PersistenceException the error goes to ExceptionHandler and allVersion
                // keeps its empty initial array.
                versions = reposiotyFactory.getAllVersion(id);
                if (versions != null && !versions.isEmpty()) {
                    allVersion = new String[versions.size()];
                    int i = 0;
                    for (IRepositoryViewObject current : versions) {
                        allVersion[i] = current.getVersion();
                        i++;
                    }
                }
            } catch (PersistenceException e) {
                ExceptionHandler.process(e);
            }
        }

    }

    @Override
    public void createControl(Composite parent) {
        // Two columns: each label sits beside its combo, while the version table spans both.
        parent.setLayout(new GridLayout(2, false));

        createComponents(parent);

        addListeners();

        // Runs once before any user input, so the page opens incomplete and shows the
        // not-enough-versions message, because neither combo has a selection yet.
        setPageComplete(validate());
        setControl(parent);
    }

    private void createComponents(Composite parent) {

        versionListComposite = new ProcessVersionComposite(parent, SWT.NONE, null, processNode.getObject());
        GridData dataVersionlist = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        dataVersionlist.horizontalSpan = 2;
        versionListComposite.setLayoutData(dataVersionlist);
        versionListComposite.refresh();
        versionListComposite.setParentWizard(this);

        version1 = new Label(parent, SWT.NONE);
        version1.setText(Messages.SelectJobVersionsWizardPage_FirstVersion);

        GridData combodata = new GridData();
        // Fixed width hint of 35 pixels, set on the same GridData that both combos use.
        combodata.widthHint = 35;
        combo1 = new Combo(parent, SWT.NONE);
        combo1.setLayoutData(combodata);
        combo1.setItems(allVersion);

        version2 = new Label(parent, SWT.NONE);
        version2.setText(Messages.SelectJobVersionsWizardPage_SecondVersion);
        combo2 = new Combo(parent, SWT.NONE);
        combo2.setLayoutData(combodata);
        combo2.setItems(allVersion);

    }

    private void addListeners() {

        combo1.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                setPageComplete(validate());
            }

        });
        combo2.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                setPageComplete(validate());
            }

        });

        // Selecting rows in the version table also re-runs validation, although validate reads
        // only the two combos.
        versionListComposite.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                setPageComplete(validate());
            }
        });

    }

    /**
     * The checks run in a fixed order and the first failure sets its message: a missing selection,
     * then an empty string, then equal versions. For example, 0.1 and 0.1 fails with the
     * different-versions message, while 0.1 and 0.2 clears the message and returns true.
     */
    private boolean validate() {
        String version1 = null;
        String version2 = null;

        if (combo1.getSelectionIndex() >= 0) {
            version1 = combo1.getItem(combo1.getSelectionIndex());
        }

        if (combo2.getSelectionIndex() >= 0) {
            version2 = combo2.getItem(combo2.getSelectionIndex());
        }

        if (version1 == null || version2 == null) {
            setErrorMessage(ENGOUGH_VERSIONS);
            return false;
        }

        if (version1.equals("") || version2.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
            setErrorMessage(INCORRECT);
            return false;
        }

        if (version1.equals(version2)) {
            setErrorMessage(DIF_VERSIONS);
            return false;
        }

        setErrorMessage(null);
        return true;
    }

    public void goCheck() {
        // Expects both combos to hold a selection, which validate requires before Finish is
        // enabled; the second combo is treated as the newer version and the first as the older.
        String selectedNewVersion = combo2.getItem(combo2.getSelectionIndex());
        String selectedOldVersion = combo1.getItem(combo1.getSelectionIndex());
        IRepositoryViewObject oldVersion = null;
        IRepositoryViewObject newVersion = null;

        if (versions != null) {
            // Compares each version string with both choices, so if two objects shared a version
            // string the later one in the list would be kept. A choice with no match leaves its
            // variable null.
            for (IRepositoryViewObject obj : versions) {
                if (obj.getVersion().equals(selectedOldVersion)) {
                    oldVersion = obj;
                }
                if (obj.getVersion().equals(selectedNewVersion)) {
                    newVersion = obj;
                }
            }
        }

        // Argument order is the newer version first, then the older.
        RootOfChangedJob root = new RootOfChangedJob(newVersion, oldVersion);
        root.generateChangeChildren();

        ShowChangesDialog dialog = new ShowChangesDialog(getShell(), root);
        dialog.create();
        dialog.open();

    }

}
