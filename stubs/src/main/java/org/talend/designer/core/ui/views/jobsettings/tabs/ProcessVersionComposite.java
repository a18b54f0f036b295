// Stand-in for the Studio's table of the versions of a repository object.
package org.talend.designer.core.ui.views.jobsettings.tabs;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.CorePlugin;
import org.talend.core.model.repository.IRepositoryViewObject;

public class ProcessVersionComposite extends Composite {

    private final TableViewer tableViewer;

    private final IRepositoryViewObject object;

    private WizardPage parentWizard;

    public ProcessVersionComposite(Composite parent, int style, Object page, IRepositoryViewObject object) {
        super(parent, style);
        this.object = object;
        setLayout(new FillLayout());
        tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        tableViewer.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                IRepositoryViewObject version = (IRepositoryViewObject) element;
                return version.getLabel() + " " + version.getVersion();
            }
        });
    }

    public TableViewer getTableViewer() {
        return tableViewer;
    }

    public void refresh() {
        try {
            tableViewer.setInput(CorePlugin.getDefault().getProxyRepositoryFactory().getAllVersion(object.getId()));
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setParentWizard(WizardPage parentWizard) {
        this.parentWizard = parentWizard;
    }
}
