// Stand-in for the Studio's body of a view that draws a figure tree on a draw2d canvas.
package org.talend.commons.ui.swt.geftree.ui;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class TreeBodyUI {

    protected Composite body;

    protected FigureCanvas figureCanvas;

    protected TreeBodyUI(ViewUI view) {
        body = view.getForm().getBody();
        figureCanvas = new FigureCanvas(body, SWT.DOUBLE_BUFFERED);
    }

    public abstract void init();
}
