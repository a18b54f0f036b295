// Stand-in for the Studio's record of the product that imports an item, in the item's additional properties.
package org.talend.core.runtime.repository.item;

import org.talend.commons.utils.VersionUtils;
import org.talend.core.model.general.Project;
import org.talend.core.model.properties.Property;

public class ItemProductValuesHelper {

    public static boolean setValuesWhenImport(Property property, Project project) {
        property.getAdditionalProperties().put("import_product_version", VersionUtils.getTalendVersion());
        return true;
    }
}
