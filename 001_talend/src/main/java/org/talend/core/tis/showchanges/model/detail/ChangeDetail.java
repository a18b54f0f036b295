/*
 * Holds one changed parameter of a compared item: its parent change, old and new value, name,
 * status, image and two title strings. The constructors store the name as both name and title,
 * while createTitle builds its text from an optional type prefix and the separate titlename.
 * Subclasses supply that prefix by overriding getTypeString, which returns null here. dispose
 * releases the image held by the detail.
 */
package org.talend.core.tis.showchanges.model.detail;

import org.eclipse.swt.graphics.Image;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.tool.HtmlManager;

public class ChangeDetail implements IChangeDetail {

    private IChanges parent;

    private Object oldValue;

    private Object newValue;

    private String paremeterName;

    private String status;

    private Image image;

    private String title;

    private String titlename;

    /**
     * Leaves status null; use the five-argument form or setStatus to give one.
     */
    public ChangeDetail(final IChanges parent, final Object oldValue, final Object newValue, final String paremeterName) {
        super();
        this.parent = parent;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.paremeterName = paremeterName;
        setTitle(paremeterName);
    }

    public ChangeDetail(final IChanges parent, final Object oldValue, final Object newValue, final String paremeterName,
            final String status) {
        super();
        this.parent = parent;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.paremeterName = paremeterName;
        this.status = status;
        setTitle(paremeterName);
    }

    @Override
    public IChanges getParent() {
        return this.parent;
    }

    @Override
    public Object getNewValue() {
        return this.newValue;
    }

    @Override
    public Object getOldValue() {
        return this.oldValue;
    }

    @Override
    public String getName() {
        return this.paremeterName;
    }

    @Override
    public void setParent(final IChanges parent) {
        this.parent = parent;
    }

    @Override
    public String getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(final String status) {
        this.status = status;
    }

    @Override
    public String createTitle(final boolean html) {
        // The base result is only the titlename, or "" when none is set, because getTypeString
        // returns null here; a subclass returning "Param" with titlename "id" yields "Param id",
        // the prefix passed through HtmlManager.calcHtmlBold when html is true.
        final StringBuffer sb = new StringBuffer();
        final String typeString = createTypeString(html);
        if (typeString != null) {
            sb.append(typeString);
            sb.append(" ");
        }
        if (getTitlename() != null) {
            sb.append(getTitlename());
        }
        return sb.toString();
    }

    public String createTypeString(final boolean html) {
        String typeString = getTypeString();
        if (typeString != null) {
            if (html) {
                typeString = HtmlManager.calcHtmlBold(typeString);
            }
            return typeString;
        }
        return null;
    }

    /**
     * Hook for subclasses; null means createTitle adds no prefix and no separating space.
     */
    public String getTypeString() {
        return null;
    }

    @Override
    public void dispose() {
        // The isDisposed check lets dispose run twice without touching a released image; an image
        // given to setImage is released with this detail, so any other holder of it loses it too.
        if (getImage() != null && !getImage().isDisposed()) {
            getImage().dispose();
        }
    }

    @Override
    public Image getImage() {
        return this.image;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setImage(final Image img) {
        this.image = img;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Getter for titlename.
     * 
     * @return the titlename
     */
    public String getTitlename() {
        return this.titlename;
    }

    /**
     * Sets the titlename.
     * 
     * @param titlename the titlename to set
     */
    public void setTitlename(final String titlename) {
        this.titlename = titlename;
    }

}
