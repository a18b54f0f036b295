// Stand-in for the Studio's root of a figure tree.
package org.talend.commons.ui.swt.geftree.figure;

import org.eclipse.draw2d.IFigure;

public class TreeRoot extends TreeBranch {

    private boolean horizontal;

    public TreeRoot(IFigure node) {
        super(node, true);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void dispose() {
        removeAll();
    }
}
