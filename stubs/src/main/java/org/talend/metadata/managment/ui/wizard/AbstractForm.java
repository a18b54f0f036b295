// Stand-in for the Studio's form of a metadata wizard: it builds its fields, listeners and values in that order,
// checks its values and tells its listener, and goes read-only on request.
package org.talend.metadata.managment.ui.wizard;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.talend.core.model.properties.ConnectionItem;

public abstract class AbstractForm extends Composite {

    public interface ICheckListener {

        void checkPerformed(AbstractForm source);
    }

    protected ConnectionItem connectionItem;

    protected final String[] existingNames;

    private ICheckListener listener;

    private String status;

    private boolean statusOnError;

    protected AbstractForm(Composite parent, int style, String[] existingNames) {
        super(parent, style);
        this.existingNames = existingNames;
        setLayout(new GridLayout(1, false));
        setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    public void setConnectionItem(ConnectionItem connectionItem) {
        this.connectionItem = connectionItem;
    }

    protected void setupForm(boolean readOnly) {
        addFields();
        addFieldsListeners();
        addUtilsButtonListeners();
        initialize();
        setReadOnly(readOnly);
    }

    protected abstract void addFields();

    protected abstract void addFieldsListeners();

    protected abstract void addUtilsButtonListeners();

    protected abstract boolean checkFieldsValue();

    protected abstract void initialize();

    protected abstract void adaptFormToReadOnly();

    public void setReadOnly(boolean readOnly) {
        for (Control child : getChildren()) {
            child.setEnabled(!readOnly);
        }
        adaptFormToReadOnly();
    }

    public void setListener(ICheckListener listener) {
        this.listener = listener;
    }

    protected void updateStatus(String status, boolean onError) {
        this.status = status;
        this.statusOnError = onError;
        if (listener != null) {
            listener.checkPerformed(this);
        }
    }

    public boolean isStatusOnError() {
        return statusOnError;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusLevel() {
        return statusOnError ? IMessageProvider.ERROR : IMessageProvider.NONE;
    }
}
