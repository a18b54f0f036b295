package org.talend.core.tis.showchanges.model.changes;

import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.repository.ui.ERepositoryImages;

/**
 * The changes of a schema (metadata table) of a component. It keeps its own status, and its children and details whatever that status.
 */
public class SchemaChanges extends AbstractChanges {

    private String status;

    public SchemaChanges(String name) {
        super(name);
        this.setImage(ImageProvider.getImage(ERepositoryImages.SCHEMA_ICON));
    }

    @Override
    public String getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }
}
