/*
 * Labels repository objects with their property's version string, for listing versions.
 */
package org.talend.core.tis.showchanges.ui.provider;

import org.eclipse.jface.viewers.LabelProvider;
import org.talend.core.model.repository.IRepositoryObject;

public class VersionLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        if (element instanceof IRepositoryObject) {
            // Shows the version, not the item name, for repository objects. Other elements use
            // LabelProvider's default text.
            return ((IRepositoryObject) element).getProperty().getVersion();
        }

        return super.getText(element);
    }
}
