// Stand-in for the Studio's node of the repository tree: a folder of a type, or an object in it.
package org.talend.repository.model;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;

public class RepositoryNode implements IRepositoryNode {

    public enum ENodeType {
        SYSTEM_FOLDER,
        SIMPLE_FOLDER,
        REPOSITORY_ELEMENT
    }

    private final IRepositoryViewObject object;

    private final ERepositoryObjectType objectType;

    private final List<IRepositoryNode> children = new ArrayList<>();

    private final RepositoryNode parent;

    public RepositoryNode(IRepositoryViewObject object, ERepositoryObjectType objectType) {
        this(object, objectType, null);
    }

    public RepositoryNode(IRepositoryViewObject object, ERepositoryObjectType objectType, RepositoryNode parent) {
        this.object = object;
        this.objectType = objectType;
        this.parent = parent;
    }

    public ERepositoryObjectType getContentType() {
        return objectType;
    }

    public Object getProperties(EProperties key) {
        // This stub derives the value from the node itself, the content type for CONTENT_TYPE and
        // the node's text otherwise, where the Studio's node returns what was set for that key.
        return key == EProperties.CONTENT_TYPE ? objectType : toString();
    }

    public RepositoryNode getParent() {
        return parent;
    }

    /** The project node above this one. */
    public RepositoryNode getRoot() {
        return parent == null ? this : parent.getRoot();
    }

    public IRepositoryViewObject getObject() {
        return object;
    }

    public ERepositoryObjectType getObjectType() {
        return objectType;
    }

    /**
     * This stub derives the kind from the object alone and never gives SIMPLE_FOLDER, where the
     * Studio's node returns the kind it was built with.
     */
    public ENodeType getType() {
        return object == null ? ENodeType.SYSTEM_FOLDER : ENodeType.REPOSITORY_ELEMENT;
    }

    public List<IRepositoryNode> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return object == null ? objectType.getFolder() : object.getLabel() + " " + object.getVersion();
    }
}
