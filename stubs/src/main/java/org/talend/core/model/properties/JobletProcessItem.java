// Stand-in for the Studio's joblet item.
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.resource.Resource;

public class JobletProcessItem extends Item {

    public JobletProcessItem(Property property, Resource resource) {
        super(property, resource);
    }
}
