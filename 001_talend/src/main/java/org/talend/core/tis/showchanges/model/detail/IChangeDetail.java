/*
 * Contract for one changed value inside a change: read old and new values and name, manage parent,
 * status, image and title, build a display title, and release resources.
 */
package org.talend.core.tis.showchanges.model.detail;

import org.eclipse.swt.graphics.Image;
import org.talend.core.tis.showchanges.model.changes.IChanges;

public interface IChangeDetail {

    public IChanges getParent();

    public Object getOldValue();

    public Object getNewValue();

    public String getName();

    public void setParent(IChanges parent);

    public void setStatus(String status);

    public String getStatus();

    public Image getImage();

    public void setImage(Image img);

    public String getTitle();

    public void setTitle(String title);

    public String createTitle(boolean html);

    public void dispose();

}
