// Stand-in for the Studio's item: its property (with which it lives in the .properties resource) and the resource of
// its .item file.
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;

public class Item extends MinimalEObjectImpl.Container {

    private Property property;

    private Resource resource;

    protected Item() {
    }

    public Item(Property property, Resource resource) {
        this.resource = resource;
        setProperty(property);
    }

    public void setProperty(Property property) {
        this.property = property;
        property.item = this;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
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
