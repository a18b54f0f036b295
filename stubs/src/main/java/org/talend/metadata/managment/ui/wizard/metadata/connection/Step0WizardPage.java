// Stand-in for the Studio's first page of a metadata wizard: the item's properties.
package org.talend.metadata.managment.ui.wizard.metadata.connection;

import org.eclipse.core.runtime.IPath;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.metadata.managment.ui.wizard.PropertiesWizardPage;

public class Step0WizardPage extends PropertiesWizardPage {

    public Step0WizardPage(Property property, IPath destinationPath, ERepositoryObjectType type, boolean readOnly,
            boolean creation) {
        super("WizardPage", property, destinationPath, type, readOnly);
    }
}
