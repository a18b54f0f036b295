/*
 * Supplies the display text for compare lists, covering repository objects, repository nodes and
 * plain strings.
 */
package org.talend.core.tis.showchanges.ui.provider;

import org.eclipse.jface.viewers.LabelProvider;
import org.talend.core.model.repository.IRepositoryObject;
import org.talend.repository.model.RepositoryNode;

public class CompareLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        // Null becomes an empty string. Repository objects and nodes show their label, and a
        // String is shown as is. Anything else falls back to LabelProvider's text.
        if (element == null) {
            return "";
        }
        if (element instanceof IRepositoryObject) {
            return ((IRepositoryObject) element).getLabel();
        }

        if (element instanceof RepositoryNode) {
            return ((RepositoryNode) element).getObject().getLabel();
        }

        if (element instanceof String) {
            String path = (String) element;

            return path;
        }

        return super.getText(element);
    }

}
