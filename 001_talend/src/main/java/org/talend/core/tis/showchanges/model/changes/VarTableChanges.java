package org.talend.core.tis.showchanges.model.changes;

import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.repository.ui.ERepositoryImages;

/**
 * The changes of a table of a mapper component (input, output or variables). It keeps its own status, and its children and details whatever that status.
 */
public class VarTableChanges extends AbstractChanges {

    private String status;

    public VarTableChanges(String name) {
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
