// Stand-in for the Studio's branch of a figure tree: its node figure, and its child branches below it, indented. The
// tree is shown whole: whether the node has children doesn't hide them.
package org.talend.commons.ui.swt.geftree.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;

public class TreeBranch extends Figure {

    private final Figure contentsPane = new Figure();

    private int alignment;

    private int style;

    private int lineStyle;

    public TreeBranch(IFigure node, boolean hasChildren) {
        setLayoutManager(new ToolbarLayout(false));
        add(node);
        ToolbarLayout contents = new ToolbarLayout(false);
        contents.setSpacing(2);
        contentsPane.setLayoutManager(contents);
        contentsPane.setBorder(new MarginBorder(2, 24, 2, 0));
        add(contentsPane);
    }

    public IFigure getContentsPane() {
        return contentsPane;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }
}
