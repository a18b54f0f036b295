// Stand-in for the Studio's node added to the repository tree by a plug-in.
package org.talend.commons.ui.runtime.repository;

import org.talend.commons.ui.runtime.image.IImage;

public interface IExtendRepositoryNode {

    IImage getNodeImage();

    int getOrdinal();

    Object[] getChildren();
}
