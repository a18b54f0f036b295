/*
 * Contract for a node in a tree of changes. Each node has a name, a parent, child change nodes and
 * leaf change details, plus a status, an image, a title and tooltip for display, and dispose for
 * releasing resources.
 */
package org.talend.core.tis.showchanges.model.changes;

import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;

public interface IChanges {

    public String getName();

    public IChanges getParent();

    public List<IChanges> getChildrenChanges();

    public List<IChangeDetail> getChangeDetails();

    public void setChangeDetails(List<IChangeDetail> changeDetails);

    public void setParent(IChanges parent);

    public void setChildrenChanges(List<IChanges> childrenChanges);

    public String getStatus();

    public void setStatus(String status);

    public void addChangesChild(IChanges changeChild);

    /**
     * Insertion by position. In AbstractChanges a null change is skipped and an out-of-range index
     * is clamped.
     */
    public void addChangesChild(int index, IChanges change);

    public void addDetailsChild(IChangeDetail changeDetailChild);

    public Image getImage();

    public void setImage(Image image);

    public String getTitle();

    public void setTitle(String title);

    public String getToolTipText();

    public String createTitle(boolean html);

    public void dispose();

    public boolean isEnableHover();

    public void setEnableHover(boolean enableHover);

}
