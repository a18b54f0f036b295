// Stand-in for the Studio's repository object: one version of an item.
package org.talend.core.model.repository;

import org.talend.core.model.properties.Property;

public interface IRepositoryViewObject {

    String getId();

    String getVersion();

    String getLabel();

    Property getProperty();
}
