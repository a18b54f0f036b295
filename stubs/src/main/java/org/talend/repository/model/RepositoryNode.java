// Stand-in for the Studio's node of the repository tree: a folder of a type, or an object in it.
package org.talend.repository.model;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;

public class RepositoryNode {

    public enum ENodeType {
        SYSTEM_FOLDER,
        REPOSITORY_ELEMENT
    }

    private final IRepositoryViewObject object;

    private final ERepositoryObjectType objectType;

    private final List<RepositoryNode> children = new ArrayList<>();

    public RepositoryNode(IRepositoryViewObject object, ERepositoryObjectType objectType) {
        this.object = object;
        this.objectType = objectType;
    }

    public IRepositoryViewObject getObject() {
        return object;
    }

    public ERepositoryObjectType getObjectType() {
        return objectType;
    }

    public ENodeType getType() {
        return object == null ? ENodeType.SYSTEM_FOLDER : ENodeType.REPOSITORY_ELEMENT;
    }

    public List<RepositoryNode> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return object == null ? objectType.getFolder() : object.getLabel() + " " + object.getVersion();
    }
}
