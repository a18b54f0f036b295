/*
 * Gives icons and text for the job-changes tree and table. Each IChanges subtype gets a type icon,
 * and each IChangeDetail gets an icon for its status. Text is the element's name with the status
 * in brackets when it has one. The column index is ignored, so getText and getImage reuse the
 * column-0 methods and every column shows the same content.
 */
package org.talend.core.tis.showchanges.ui.provider;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.core.tis.showchanges.model.changes.CategoryChanges;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.ConnectorsChanges;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.changes.JobSettingChanges;
import org.talend.core.tis.showchanges.model.changes.SchemaChanges;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.ui.EChangeStatusConstant;
import org.talend.repository.ui.ERepositoryImages;

public class JobChangesTreeLabelProvider extends LabelProvider implements ITableLabelProvider {

    /**
     * All seven images are looked up on every call, before the element's type is examined.
     */
    public Image getColumnImage(Object element, int columnIndex) {

        Image component = ImageProvider.getImage(ERepositoryImages.DEFAULT_COMPONENT_ICON);

        Image process = ImageProvider.getImage(ERepositoryImages.DEFAULT_PROCESS_ICON);

        Image schema = ImageProvider.getImage(ERepositoryImages.SCHEMA_ICON);

        Image connector = ImageProvider.getImage(ERepositoryImages.CONNECTOR_ICON);

        Image add = ImageProvider.getImage(ERepositoryImages.ADD_ICON);

        Image delete = ImageProvider.getImage(ERepositoryImages.DELETE_PROJECT_ACTION);
        Image modify = ImageProvider.getImage(ERepositoryImages.MODIFIED_ICON);

        if (element instanceof IChanges) {
            IChanges changes = (IChanges) element;
            // A component change shows its own icon only when both its status and its image are
            // set. Otherwise it shows the default component icon.
            if (changes instanceof ComponentsChanges) {
                ComponentsChanges compChanges = (ComponentsChanges) changes;
                if (compChanges.getStatus() != null && compChanges.getImage() != null) {
                    return ImageProvider.getImage(compChanges.getImageDescriptor());
                } else {
                    return component;
                }
            } else if (changes instanceof SchemaChanges) {
                return schema;
            } else if (changes instanceof JobSettingChanges || changes instanceof CategoryChanges) {
                return process;
            } else if (changes instanceof ConnectorsChanges) {
                return connector;
            }
        }
        // The status string is compared with the ADDED, MODIFIED and DELETED constant values. A
        // null status, or one matching none of them, gives no image.
        if (element instanceof IChangeDetail) {
            IChangeDetail detail = (IChangeDetail) element;
            if (detail.getStatus() != null) {
                if (detail.getStatus().equals(EChangeStatusConstant.ADDED.getValue())) {
                    return add;
                } else if (detail.getStatus().equals(EChangeStatusConstant.MODIFIED.getValue())) {
                    return modify;
                } else if (detail.getStatus().equals(EChangeStatusConstant.DELETED.getValue())) {
                    return delete;
                }
            }

        }
        return null;
    }

    /**
     * Both element kinds get the same format. For example, a name "tMap_1" with status "S" gives
     * "tMap_1[S]", while a null status gives just "tMap_1". Any other element gives null.
     */
    public String getColumnText(Object element, int columnIndex) {
        if (element instanceof IChanges) {
            String columnText = null;

            IChanges changes = (IChanges) element;
            if (changes.getStatus() != null) {
                columnText = changes.getName() + "[" + changes.getStatus() + "]";

            } else {
                columnText = changes.getName();
            }
            return columnText;
        } else if (element instanceof IChangeDetail) {
            String columnText = null;
            IChangeDetail detail = (IChangeDetail) element;
            if (detail.getStatus() != null) {
                columnText = detail.getName() + "[" + detail.getStatus() + "]";

            } else {
                columnText = detail.getName();
            }

            return columnText;
        }

        return null;
    }

    /**
     * Lets the provider also serve a plain tree viewer, where only column 0 exists.
     */
    @Override
    public String getText(Object element) {
        return getColumnText(element, 0);
    }

    @Override
    public Image getImage(Object element) {
        return getColumnImage(element, 0);
    }

}
