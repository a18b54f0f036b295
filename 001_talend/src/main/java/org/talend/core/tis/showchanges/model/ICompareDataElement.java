/*
 * Contract for an element in a comparison tree: image, title, parent and children, insertion at
 * the end or at an index, a tooltip, an optionally HTML title, a hover flag, and dispose for
 * releasing resources.
 */
package org.talend.core.tis.showchanges.model;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public interface ICompareDataElement {

    public Image getImage();

    public void setImage(Image image);

    public String getTitle();

    public void setTitle(String title);

    public void setParent(ICompareDataElement parent);

    public ICompareDataElement getParent();

    public List<ICompareDataElement> getChildren();

    public void addChildren(ICompareDataElement dataE);

    /**
     * Lets an implementation decide how an index outside the list range is handled.
     */
    public void addChildren(int index, ICompareDataElement dataElement);

    public String getToolTipText();

    public String createTitle(boolean html);

    public void dispose();

    public boolean isEnableHover();

    public void setEnableHover(boolean enableHover);
}
