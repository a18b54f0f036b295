// Stand-in for the Studio's item: its property and the resource of its .item file.
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.resource.Resource;

public class Item {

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

    public Resource getResource() {
        return resource;
    }
}
