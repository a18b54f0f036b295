/*
 * Supplies the repository tree's top-level node for the METADATA_HEADER_FOOTER type, leaving child
 * listing to the inherited code content provider.
 */
package org.talend.core.tis.viewer.content;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.viewer.content.code.AbstractCodeContentProvider;

public class HeaderFooterContentProvider extends AbstractCodeContentProvider {

    @Override
    protected RepositoryNode getTopLevelNodeFromProjectRepositoryNode(ProjectRepositoryNode projectNode) {
        return projectNode.getRootRepositoryNode(ERepositoryObjectType.METADATA_HEADER_FOOTER);
    }

}
