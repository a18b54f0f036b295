// Stand-in for the Studio's component of a job, as an item file holds it: component name, parameters, schemas and
// outgoing connections.
package org.talend.designer.core.ui.editor.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.talend.commons.ui.runtime.image.ECoreImage;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.IExternalData;
import org.talend.core.model.process.INode;
import org.talend.designer.core.ui.editor.connections.Connection;

public class Node implements INode {

    private final String componentName;

    private final String uniqueName;

    private final List<IElementParameter> parameters = new ArrayList<>();

    private final List<IMetadataTable> metadataList = new ArrayList<>();

    private final List<Connection> outgoingConnections = new ArrayList<>();

    private IExternalData externalData;

    private boolean compareFlag;

    public Node(String componentName, String uniqueName) {
        this.componentName = componentName;
        this.uniqueName = uniqueName;
    }

    @Override
    public String getUniqueName() {
        return uniqueName;
    }

    @Override
    public String getLabel() {
        return uniqueName;
    }

    @Override
    public IComponent getComponent() {
        // Builds a new component object, named from the item file, on each call in this stub,
        // whereas the Studio's Node returns the one component it was created with.
        return new IComponent() {

            @Override
            public String getName() {
                return componentName;
            }

            @Override
            public ImageDescriptor getIcon32() {
                return ImageProvider.getImageDesc(ECoreImage.COMPARE_ICON);
            }

            @Override
            public List<? extends IElementParameter> createElementParameters(INode node) {
                return new ArrayList<>();
            }
        };
    }

    @Override
    public List<IElementParameter> getElementParameters() {
        return parameters;
    }

    @Override
    public List<IElementParameter> getElementParametersWithChildrens() {
        return parameters;
    }

    @Override
    public List<IMetadataTable> getMetadataList() {
        return metadataList;
    }

    @Override
    public List<Connection> getOutgoingConnections() {
        return outgoingConnections;
    }

    @Override
    public Object getExternalNode() {
        return null;
    }

    /** Components of an item file have no component properties of the new component framework. */
    @Override
    public Object getComponentProperties() {
        return null;
    }

    public IExternalData getExternalData() {
        return externalData;
    }

    public void setExternalData(IExternalData externalData) {
        this.externalData = externalData;
    }

    public boolean isCompareFlag() {
        return compareFlag;
    }

    public void setCompareFlag(boolean compareFlag) {
        this.compareFlag = compareFlag;
    }

    /**
     * Ignores the flag in this stub, whereas the Studio's Node keeps it so the designer can mark
     * the component in error.
     */
    public void setErrorFlag(boolean errorFlag) {
    }

    public void setErrorInfoChange(String key, boolean value) {
    }
}
