// Stand-in for the Studio's page of an item's properties: its name (required, not one of the names taken), purpose,
// description, version and status; the name goes to the property as it is typed.
package org.talend.metadata.managment.ui.wizard;

import java.util.Arrays;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;

public abstract class PropertiesWizardPage extends WizardPage {

    protected final Property property;

    private final IPath destinationPath;

    private final boolean readOnly;

    private final String originalName;

    protected PropertiesWizardPage(String pageName, Property property, IPath destinationPath, ERepositoryObjectType type,
            boolean readOnly) {
        super(pageName);
        this.property = property;
        this.destinationPath = destinationPath == null ? new Path("") : destinationPath;
        this.readOnly = readOnly;
        this.originalName = property.getLabel();
    }

    private Text field(Composite parent, String label, String value) {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.setText(value == null ? "" : value);
        text.setEditable(!readOnly);
        return text;
    }

    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        Text name = field(composite, "Name", property.getLabel());
        field(composite, "Purpose", "");
        field(composite, "Description", "");
        field(composite, "Version", property.getVersion()).setEditable(false);
        field(composite, "Status", property.getStatusCode());
        field(composite, "Path", destinationPath.toString()).setEditable(false);
        name.addModifyListener(e -> {
            property.setLabel(name.getText());
            String[] taken = ((RepositoryWizard) getWizard()).existingNames;
            boolean free = taken == null || !Arrays.asList(taken).contains(name.getText());
            setErrorMessage(name.getText().isEmpty() ? "Name is empty" : free ? null : "The name is already taken");
            setPageComplete(!readOnly && !name.getText().isEmpty() && free);
        });
        setControl(composite);
    }

    public IPath getDestinationPath() {
        return destinationPath;
    }

    public boolean isNameModifiedByUser() {
        return originalName != null && !originalName.equals(property.getLabel());
    }
}
