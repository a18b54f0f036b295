// Stand-in for the Studio's component definition.
package org.talend.core.model.components;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;

public interface IComponent {

    String getName();

    ImageDescriptor getIcon32();

    List<? extends IElementParameter> createElementParameters(INode node);
}
