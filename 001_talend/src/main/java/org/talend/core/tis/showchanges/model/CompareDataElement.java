/*
 * A node in a tree of comparison elements, each holding an image, a title, a parent link, an
 * ordered child list and a hover flag. Adding a child also sets that child's parent to this node,
 * which keeps the links consistent in both directions. dispose walks the whole subtree, and
 * createTitle builds the displayed text from the title alone.
 */
package org.talend.core.tis.showchanges.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class CompareDataElement implements ICompareDataElement {

    private Image image;

    private String title;

    private ICompareDataElement parent;

    /**
     * Created eagerly, so getChildren never returns null and the add methods can use it directly.
     */
    private List<ICompareDataElement> child = new ArrayList<>();

    /**
     * Starts false and nothing here changes it, so dispose frees the image only if a subclass
     * overrides needDisposeImage.
     */
    private boolean needDisposeImage = false;

    private boolean enableHover = false;

    public CompareDataElement() {
    }

    public CompareDataElement(String title) {
        this.title = title;
    }

    public CompareDataElement(ICompareDataElement parent) {
        this.parent = parent;
    }

    @Override
    public void addChildren(ICompareDataElement dataElement) {
        // A null argument is ignored, so no null ever enters the child list.
        if (dataElement != null) {
            getChildren().add(dataElement);
            dataElement.setParent(this);
        }
    }

    /**
     * The index is clamped rather than rejected. With three children, index -2 inserts at position
     * 0, index 5 appends at position 3, and index 1 inserts before the current second child.
     */
    @Override
    public void addChildren(int index, ICompareDataElement dataElement) {
        if (dataElement == null) {
            return;
        }
        if (index < 0) {
            getChildren().add(0, dataElement);
        } else {
            if (index > getChildren().size()) {
                getChildren().add(dataElement);
            } else {
                getChildren().add(index, dataElement);
            }
        }
        dataElement.setParent(this);
    }

    @Override
    public String createTitle(boolean html) {
        // Ignores the html flag and returns the title, or an empty string when the title is null.
        StringBuffer strBuff = new StringBuffer();
        if (getTitle() != null) {
            strBuff.append(getTitle());
        }
        return strBuff.toString();
    }

    public String createTypeString(boolean html) {
        return getTypeString();
    }

    public String getTypeString() {
        return null;
    }

    @Override
    public void dispose() {
        if (needDisposeImage()) {
            if ((this.getImage() != null) && (!this.getImage().isDisposed())) {
                this.getImage().dispose();
            }
        }
        // Children are disposed recursively whether or not this node's own image was freed.
        for (ICompareDataElement child : getChildren()) {
            child.dispose();
        }
    }

    @Override
    public List<ICompareDataElement> getChildren() {

        return child;
    }

    @Override
    public Image getImage() {

        return image;
    }

    @Override
    public ICompareDataElement getParent() {

        return parent;
    }

    @Override
    public String getTitle() {

        return title;
    }

    @Override
    public String getToolTipText() {

        return null;
    }

    @Override
    public boolean isEnableHover() {
        return enableHover;
    }

    @Override
    public void setEnableHover(boolean enableHover) {
        this.enableHover = enableHover;
    }

    @Override
    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public void setParent(ICompareDataElement parent) {
        this.parent = parent;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean needDisposeImage() {
        return needDisposeImage;
    }


}
