/*
 * Draws a three-column table under a change detail's icon and title: parameter title, new value
 * and old value. The caller sets the two header names with setSvnName and setCurrentName, then
 * calls setTableFigureData with the details; each column is as wide as its widest text in pixels,
 * header included. A grey header row is added first, then one row per detail, each row a separate
 * figure stacked by the ToolbarLayout. Header names not set before setTableFigureData count as
 * zero width and show as empty cells.
 */
package org.talend.core.tis.showchanges.model.figure;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.talend.commons.ui.utils.workbench.gef.SimpleHtmlFigure;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.designer.core.ui.editor.connections.LineBorder;

public class ChangeDetailFigure extends CompareDataElementFigure {

    /**
     * Header text of the new-value column; never null once setSvnName has run.
     */
    private String svnName;

    /**
     * Header text of the old-value column; never null once setCurrentName has run.
     */
    private String currentName;

    public ChangeDetailFigure(final IChangeDetail model) {
        super(model);
        // Replaces the grid layout set by the superclass, so the image and title it already added
        // and the table rows added later stack vertically.
        ToolbarLayout layout = new ToolbarLayout();
        setLayoutManager(layout);
    }

    @Override
    public Image getElementImage() {
        return getDetailModel().getImage();
    }

    /**
     * Two passes: the first measures widths, the second builds rows, so every row shares the same
     * column widths. Example: titles measuring 40 and 55 pixels give titleLength 55 and each title
     * cell a preferred width of 65. An empty list adds only the header row. Values are measured
     * through toString, as createFigure displays them.
     */
    public void setTableFigureData(final List<IChangeDetail> detailList) {
        int titleLength = 0;
        int newLength = 0;
        int oldLength = 0;
        // Off the UI thread getCurrent is null, so the default display is used for measuring.
        Display dis = Display.getCurrent();
        if (dis == null) {
            dis = Display.getDefault();
        }
        for (int i = 0; i < detailList.size(); i++) {
            IChangeDetail detail = detailList.get(i);
            if (detail.getTitle() != null) {
                String titleStr = detail.getTitle();
                int currentTitle = getPointX(dis, titleStr);
                if (titleLength < currentTitle) {
                    titleLength = currentTitle;
                }
            }
            if (detail.getNewValue() != null) {
                String newStr = detail.getNewValue().toString();
                int currentnew = getPointX(dis, newStr);
                if (newLength < currentnew) {
                    newLength = currentnew;
                }
            }
            if (detail.getOldValue() != null) {
                String oldStr = detail.getOldValue().toString();
                int currentold = getPointX(dis, oldStr);
                if (oldLength < currentold) {
                    oldLength = currentold;
                }
            }
        }
        // Header names widen their columns when longer than any value.
        int svnLen = getPointX(dis, svnName);
        if (newLength < svnLen) {
            newLength = svnLen;
        }
        int nameLen = getPointX(dis, currentName);
        if (oldLength < nameLen) {
            oldLength = nameLen;
        }
        // The header is added before the data rows so it appears on top.
        setLineOne(titleLength, newLength, oldLength);
        for (int i = 0; i < detailList.size(); i++) {
            IChangeDetail detail = detailList.get(i);
            SimpleHtmlFigure paraNameFigure = createFigure(detail.getTitle(), titleLength);
            SimpleHtmlFigure newvalueFigure = createFigure(detail.getNewValue(), newLength);
            SimpleHtmlFigure oldvalueFigure = createFigure(detail.getOldValue(), oldLength);
            paraNameFigure.setBorder(new LineBorder(ColorConstants.darkGray, SWT.RIGHT));
            newvalueFigure.setBorder(new LineBorder(ColorConstants.darkGray, SWT.RIGHT));
            Figure tableFigure = new Figure();
            // Nine columns but three cells, so the cells always sit in one row.
            GridLayout manager = new GridLayout(9, false);
            manager.horizontalSpacing = 1;
            manager.verticalSpacing = 1;
            manager.marginHeight = 1;
            manager.marginWidth = 1;
            tableFigure.setLayoutManager(manager);
            tableFigure.add(paraNameFigure);
            tableFigure.add(newvalueFigure);
            tableFigure.add(oldvalueFigure);
            // The last row closes the table with a bottom border instead of a top one; a
            // one-detail list gets only the bottom border.
            if (i == detailList.size() - 1) {
                tableFigure.setBorder(new LineBorder(ColorConstants.darkGray, SWT.BOTTOM | SWT.RIGHT | SWT.LEFT));
            } else {
                tableFigure.setBorder(new LineBorder(ColorConstants.darkGray, SWT.TOP | SWT.RIGHT | SWT.LEFT));
            }
            tableFigure.setOpaque(true);
            add(tableFigure);
        }
    }

    /**
     * Header row: an empty title cell, then the two names, on a light grey background, always with
     * a top border.
     */
    private void setLineOne(final int titleLength, final int newLength, final int oldLength) {
        Color BACKGROUND = new Color(null, 220, 220, 220);
        SimpleHtmlFigure paraNameFigure = createFigure("", titleLength);
        SimpleHtmlFigure newvalueFigure = createFigure(svnName, newLength);
        SimpleHtmlFigure oldvalueFigure = createFigure(currentName, oldLength);
        paraNameFigure.setBorder(new LineBorder(ColorConstants.darkGray, SWT.RIGHT));
        newvalueFigure.setBorder(new LineBorder(ColorConstants.darkGray, SWT.RIGHT));
        Figure tableFigure = new Figure();
        GridLayout manager = new GridLayout(9, false);
        manager.horizontalSpacing = 1;
        manager.verticalSpacing = 1;
        manager.marginHeight = 1;
        manager.marginWidth = 1;
        tableFigure.setLayoutManager(manager);
        tableFigure.add(paraNameFigure);
        tableFigure.add(newvalueFigure);
        tableFigure.add(oldvalueFigure);
        tableFigure.setBorder(new LineBorder(ColorConstants.darkGray, SWT.TOP | SWT.RIGHT | SWT.LEFT));
        tableFigure.setBackgroundColor(BACKGROUND);
        tableFigure.setOpaque(true);
        add(tableFigure);

    }

    /**
     * Null becomes an empty cell. The text is wrapped in grey HTML, and the width is the measured
     * column width plus 10 pixels of padding, keeping the height the text prefers.
     */
    private SimpleHtmlFigure createFigure(Object title, final int length) {
        if (title == null) {
            title = ("");
        }
        Display dis = Display.getCurrent();
        if (dis == null) {
            dis = Display.getDefault();
        }
        String titleString = new StringBuilder("<font color='#808080'>").append(title.toString()).append("</font>").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        SimpleHtmlFigure figure = new SimpleHtmlFigure();
        figure.setText(titleString);
        figure.setPreferredSize(length + 10, figure.getPreferredSize().height);
        figure.setBackgroundColor(ColorConstants.lightBlue);
        return figure;
    }

    /**
     * Pixel width of the text measured with a temporary GC that is disposed after each call;
     * without a display it falls back to the character count, and null gives 0.
     */
    private int getPointX(final Display dis, final String value) {
        int len = 0;
        if (value != null) {
            if (dis != null) {
                GC gc = new GC(dis);
                Point p = gc.textExtent(value);
                len = p.x;
                gc.dispose();
            } else {
                len = value.length();
            }
        }
        return len;
    }

    /**
     * Sets the svnName.
     * 
     * @param svnName the svnName to set
     */
    public void setSvnName(final String svnName) {
        // Null is stored as "" so the header cell shows nothing.
        if (svnName == null) {
            this.svnName = "";//$NON-NLS-1$
            return;
        }
        this.svnName = svnName;
    }

    /**
     * Sets the currentName.
     * 
     * @param currentName the currentName to set
     */
    public void setCurrentName(final String currentName) {
        if (currentName == null) {
            this.currentName = "";//$NON-NLS-1$
            return;
        }
        this.currentName = currentName;
    }

}
