package org.talend.core.tis.showchanges.model.changes;

import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.repository.ui.ERepositoryImages;

/**
 * The changes of the connections between components. It keeps its own status, and its children and details whatever that status.
 */
public class ConnectorsChanges extends AbstractChanges {

    private String status;

    public ConnectorsChanges(String name) {
        super(name);
        this.setImage(ImageProvider.getImage(ERepositoryImages.CONNECTOR_ICON));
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
