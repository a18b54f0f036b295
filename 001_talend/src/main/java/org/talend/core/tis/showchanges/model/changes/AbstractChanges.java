/*
 * Base class for a change node that holds a list of change details and a list of child change
 * nodes. It supplies the shared naming, titles, images, indexed insertion and recursive disposal.
 * Both lists start empty and can be replaced by setters, so the add methods always write to
 * whatever list the getters return at that moment. Subclasses can override getTypeString to prefix
 * the title with a type label, which is made bold when HTML output is requested.
 */
package org.talend.core.tis.showchanges.model.changes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.tool.HtmlManager;

public abstract class AbstractChanges implements IChanges {

    protected List<IChangeDetail> changeDetails = new ArrayList<IChangeDetail>();

    protected List<IChanges> childrenChanges = new ArrayList<IChanges>();

    protected IChanges parent;

    protected String name;

    protected Image image;

    protected String title;

    protected boolean enableHover;

    @Override
    public Image getImage() {
        return this.image;
    }

    @Override
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * The name also becomes the starting title through the overridable setTitle, so a subclass
     * override runs before the subclass constructor body.
     */
    protected AbstractChanges(String name) {
        this.name = name;
        setTitle(name);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public List<IChangeDetail> getChangeDetails() {
        return this.changeDetails;
    }

    @Override
    public List<IChanges> getChildrenChanges() {
        return this.childrenChanges;
    }

    @Override
    public IChanges getParent() {
        return this.parent;
    }

    @Override
    public void setChangeDetails(List<IChangeDetail> changeDetails) {
        this.changeDetails = changeDetails;
    }

    @Override
    public void setParent(IChanges parent) {
        this.parent = parent;

    }

    @Override
    public void setChildrenChanges(List<IChanges> childrenChanges) {
        this.childrenChanges = childrenChanges;
    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void setStatus(String status) {

    }

    /**
     * Unlike CompareDataElement.addChildren, this neither skips null nor sets the child's parent,
     * so callers must call setParent themselves.
     */
    @Override
    public void addChangesChild(IChanges change) {
        getChildrenChanges().add(change);
    }

    @Override
    public void addDetailsChild(IChangeDetail detail) {
        getChangeDetails().add(detail);
    }

    /**
     * Null is skipped and the index is clamped. A negative index inserts at the front, and an
     * index past the size appends. For example, with two children, index 7 adds the change at
     * position 2.
     */
    @Override
    public void addChangesChild(int index, IChanges change) {
        if (change == null) {
            return;
        }
        if (index < 0) {
            getChildrenChanges().add(0, change);
        } else {
            if (index > getChildrenChanges().size()) {
                getChildrenChanges().add(change);
            } else {
                getChildrenChanges().add(index, change);
            }
        }
    }

    /**
     * Joins the type label and the title with one space. A type "T" and a title "x" give "T x".
     * With a null type the result is just the title, and with both null it is an empty string.
     */
    @Override
    public String createTitle(boolean html) {
        StringBuffer sb = new StringBuffer();
        String typeString = createTypeString(html);
        if (typeString != null) {
            sb.append(typeString);
            sb.append(" "); //$NON-NLS-1$
        }
        if (getTitle() != null) {
            sb.append(getTitle());
        }
        return sb.toString();
    }

    /**
     * HtmlManager wraps the label in bold markup only when html is true. A null type string stays
     * null so createTitle can skip it.
     */
    public String createTypeString(boolean html) {
        String typeString = getTypeString();
        if (typeString != null) {
            if (html) {
                typeString = HtmlManager.calcHtmlBold(typeString);
            }
            return typeString;
        }
        return null;
    }

    public String getTypeString() {
        return null;
    }

    /**
     * Frees this node's image unless it is already disposed, then disposes every child and every
     * detail it gets from the getters, so overridden getters control what is reached.
     */
    @Override
    public void dispose() {
        if ((this.getImage() != null) && (!this.getImage().isDisposed())) {
            this.getImage().dispose();
        }
        for (IChanges child : getChildrenChanges()) {
            child.dispose();
        }
        for (IChangeDetail detail : getChangeDetails()) {
            detail.dispose();
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * The tooltip is the plain title, with no type prefix and no HTML.
     */
    @Override
    public String getToolTipText() {
        return getTitle();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isEnableHover() {
        return enableHover;
    }

    @Override
    public void setEnableHover(boolean enableHover) {
        this.enableHover = enableHover;
    }

}
