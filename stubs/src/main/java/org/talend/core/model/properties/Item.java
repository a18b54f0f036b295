// Stand-in for the Studio's item: its property (with which it lives in the .properties resource) and the resource of
// its .item file.
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;

public class Item extends MinimalEObjectImpl.Container {

    private final Property property;

    private final Resource resource;

    public Item(Property property, Resource resource) {
        this.property = property;
        this.resource = resource;
        property.item = this;
    }

    public Property getProperty() {
        return property;
    }

    @Override
    public Resource eResource() {
        return property.eResource();
    }

    public Resource getResource() {
        return resource;
    }
}
