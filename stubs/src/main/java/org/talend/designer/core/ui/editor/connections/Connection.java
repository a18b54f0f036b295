// Stand-in for the Studio's connection between two components of a job, as an item file holds it.
package org.talend.designer.core.ui.editor.connections;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.IElement;
import org.talend.core.model.process.IElementParameter;
import org.talend.designer.core.ui.editor.nodes.Node;

public class Connection implements IElement {

    private final String uniqueName;

    private final EConnectionType lineStyle;

    private final Node source;

    private final Node target;

    private final List<IElementParameter> parameters = new ArrayList<>();

    public Connection(String uniqueName, EConnectionType lineStyle, Node source, Node target) {
        this.uniqueName = uniqueName;
        this.lineStyle = lineStyle;
        this.source = source;
        this.target = target;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public EConnectionType getLineStyle() {
        return lineStyle;
    }

    public Node getSource() {
        return source;
    }

    public Node getTarget() {
        return target;
    }

    @Override
    public List<IElementParameter> getElementParameters() {
        return parameters;
    }
}
