// Stand-in for the Studio's job item.
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.resource.Resource;

public class ProcessItem extends Item {

    public ProcessItem(Property property, Resource resource) {
        super(property, resource);
    }
}
