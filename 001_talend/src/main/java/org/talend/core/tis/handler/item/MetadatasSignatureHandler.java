/*
 * Works out once which repository types count as metadata and hands that array to the inherited
 * folder-prefix check.
 */
package org.talend.core.tis.handler.item;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.talend.core.model.repository.ERepositoryObjectType;

public class MetadatasSignatureHandler extends RepositoryTypesSignatureHandler {

    /**
     * Filled on the first call and then reused; being static, one computed array is shared by
     * every instance.
     */
    private static ERepositoryObjectType[] metadatasType = null;

    @Override
    protected ERepositoryObjectType[] getRepositoryTypes() {
        if (metadatasType == null) {
            IPath metadataPath = new Path(ERepositoryObjectType.METADATA.getFolder());
            List<ERepositoryObjectType> metadataTypes = new ArrayList<>();
            for (ERepositoryObjectType type : ERepositoryObjectType.values()) {
                // A type qualifies when it is a resource type and either its folder lies at or
                // below the metadata folder, or METADATA is among its parent types.
                if (type.isResouce() && ((type.getFolder() != null && metadataPath.isPrefixOf(new Path(type.getFolder())))
                        || ArrayUtils.contains(type.getParentTypesArray(), ERepositoryObjectType.METADATA))) {
                    metadataTypes.add(type);
                }
            }
            // An empty result is cached too, and the base class then rejects every resource.
            metadatasType = metadataTypes.toArray(new ERepositoryObjectType[0]);
        }
        return metadatasType;
    }

}
