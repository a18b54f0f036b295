// Stand-in for the Studio's schema of a component.
package org.talend.core.model.metadata;

import java.util.List;

public interface IMetadataTable {

    String getTableName();

    List<IMetadataColumn> getListColumns();
}
