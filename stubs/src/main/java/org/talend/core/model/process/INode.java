// Stand-in for the Studio's component of a job.
package org.talend.core.model.process;

import java.util.List;

import org.talend.core.model.components.IComponent;
import org.talend.core.model.metadata.IMetadataTable;

public interface INode extends IElement {

    String getUniqueName();

    String getLabel();

    IComponent getComponent();

    List<? extends IElementParameter> getElementParametersWithChildrens();

    List<IMetadataTable> getMetadataList();

    List<? extends Object> getOutgoingConnections();

    Object getExternalNode();

    Object getComponentProperties();
}
