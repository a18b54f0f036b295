// Stand-in for the Studio's component outside any job.
package org.talend.designer.core.model.process;

import org.talend.designer.core.ui.editor.nodes.Node;

public class DataNode extends Node {

    public DataNode() {
        super(null, null);
    }
}
