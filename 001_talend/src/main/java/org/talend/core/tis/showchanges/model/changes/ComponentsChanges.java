/*
 * A change node for the components of a job. The group node uses a fixed repository icon, and each
 * per-component node uses the component's 32-pixel icon. Its status controls both its image and
 * its contents. For the ADDED or DELETED status, getImage returns the base icon with an expand or
 * collapse marker at the top left and builds that image only once. For those same statuses, the
 * details and children are replaced by new empty lists. setStatus clears the cached image so the
 * next getImage call rebuilds it for the new status.
 */
package org.talend.core.tis.showchanges.model.changes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.talend.commons.ui.runtime.image.EImage;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.commons.ui.runtime.image.OverlayImage;
import org.talend.core.model.process.INode;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.model.figure.FloatImage;
import org.talend.core.tis.showchanges.ui.EChangeStatusConstant;
import org.talend.repository.ui.ERepositoryImages;

public class ComponentsChanges extends AbstractChanges {

    private String status;

    /**
     * Keeps the icon descriptor. It is separate from the inherited Image field, which holds the
     * image created from it.
     */
    private ImageDescriptor image;

    private INode node;

    // the image of an added or deleted component, made once for its status
    private Image statusImage;

    public ComponentsChanges(String name) {
        super(name);
        this.setImage(ImageProvider.getImage(ERepositoryImages.NEW_PROJECT_ACTION));
    }

    public ComponentsChanges(String name, INode node) {
        super(name);
        this.node = node;
        // Without a 32-pixel icon, no image is set and the inherited image stays null.
        if (this.node.getComponent().getIcon32() != null) {
            image = this.node.getComponent().getIcon32();
            this.setImage(image.createImage());
        }
    }

    @Override
    public Image getImage() {
        // Returning the cached overlay avoids building a new image on every call.
        if (statusImage != null) {
            return statusImage;
        }
        if (this.getStatus() == EChangeStatusConstant.ADDED.getValue()) {
            OverlayImage.EPosition position = OverlayImage.EPosition.TOP_LEFT;
            ImageDescriptor img = ImageProvider.getImageDesc(EImage.TRACES_EXPAND);
            // super.getImage() supplies the plain icon as the base, so the overlay is always drawn
            // on the unmarked image.
            FloatImage overlayImage = new FloatImage(super.getImage(), img, position);
            statusImage = ImageProvider.getImage(overlayImage);
            return statusImage;
        } else if (this.getStatus() == EChangeStatusConstant.DELETED.getValue()) {
            OverlayImage.EPosition position = OverlayImage.EPosition.TOP_LEFT;
            ImageDescriptor img = ImageProvider.getImageDesc(EImage.TRACES_COLLAPSE);
            FloatImage overlayImage = new FloatImage(super.getImage(), img, position);
            statusImage = ImageProvider.getImage(overlayImage);
            return statusImage;
        }

        return super.getImage();
    }

    @Override
    public String getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(String status) {
        // Clearing the cache means a node that changes status is drawn with the marker for its new
        // status.
        this.status = status;
        this.statusImage = null;
    }

    public ImageDescriptor getImageDescriptor() {
        return image;
    }

    public INode getNode() {
        return node;
    }

    @Override
    public List<IChangeDetail> getChangeDetails() {
        // While the status is ADDED or DELETED, every call gets a new empty list. Add methods and
        // dispose in AbstractChanges therefore do not reach the stored details, and anything added
        // in that state is lost.
        if (this.getStatus() == EChangeStatusConstant.ADDED.getValue()
                || this.getStatus() == EChangeStatusConstant.DELETED.getValue()) {
            return new ArrayList<IChangeDetail>();
        }
        return super.getChangeDetails();
    }

    @Override
    public List<IChanges> getChildrenChanges() {
        if (this.getStatus() == EChangeStatusConstant.ADDED.getValue()
                || this.getStatus() == EChangeStatusConstant.DELETED.getValue()) {
            return new ArrayList<IChanges>();
        }
        return super.getChildrenChanges();
    }

}
