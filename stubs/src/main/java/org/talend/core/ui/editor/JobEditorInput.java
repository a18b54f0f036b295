// Stand-in for the Studio's input of a job editor: the item it shows.
package org.talend.core.ui.editor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.talend.core.model.properties.Item;
import org.talend.repository.model.RepositoryNode;

public abstract class JobEditorInput implements IEditorInput {

    private final Item item;

    private boolean readOnly;

    private RepositoryNode repositoryNode;

    protected JobEditorInput(Item item, boolean load, boolean lastVersion, boolean readOnly) {
        this.item = item;
        this.readOnly = readOnly;
    }

    public Item getItem() {
        return item;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public RepositoryNode getRepositoryNode() {
        return repositoryNode;
    }

    public void setRepositoryNode(RepositoryNode repositoryNode) {
        this.repositoryNode = repositoryNode;
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    @Override
    public String getName() {
        return item.getProperty().getDisplayName() + " " + item.getProperty().getVersion();
    }

    @Override
    public IPersistableElement getPersistable() {
        return null;
    }

    @Override
    public String getToolTipText() {
        return getName();
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JobEditorInput && ((JobEditorInput) other).item == item;
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }
}
