// Stand-in for the Studio's job: its settings and its components.
package org.talend.core.model.process;

import java.util.List;

public interface IProcess extends IElement {

    List<INode> getGraphicalNodes();

    @Override
    List<IElementParameter> getElementParameters();
}
