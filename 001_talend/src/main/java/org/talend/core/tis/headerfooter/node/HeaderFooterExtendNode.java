/*
 * Repository extension node that shows with the routine icon, reports a fixed ordinal of 49 and
 * never has children. Each of the three methods returns a constant value and reads no state.
 */
package org.talend.core.tis.headerfooter.node;

import org.talend.commons.ui.runtime.image.ECoreImage;
import org.talend.commons.ui.runtime.image.IImage;
import org.talend.commons.ui.runtime.repository.IExtendRepositoryNode;
import org.talend.repository.model.RepositoryNode;

public class HeaderFooterExtendNode implements IExtendRepositoryNode {

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.commons.ui.runtime.repository.IExtendRepositoryNode#getNodeImage()
     */
    public IImage getNodeImage() {
        return ECoreImage.ROUTINE_ICON;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.commons.ui.runtime.repository.IExtendRepositoryNode#getOrdinal()
     */
    public int getOrdinal() {
        return 49;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.commons.ui.runtime.repository.IExtendRepositoryNode#getChildren()
     */
    public Object[] getChildren() {
        // A new empty array is returned on every call, so the node never shows child entries.
        return new RepositoryNode[0];
    }

}
