// Stand-in for the Studio's item property: id, label and version of an item, and the resource of its .properties
// file.
package org.talend.core.model.properties;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;

public class Property extends MinimalEObjectImpl.Container {

    private String id;

    private String label;

    private String version;

    private String statusCode;

    private User author;

    private String displayName;

    private Resource resource;

    private final Map<String, String> additionalProperties = new HashMap<>();

    Item item;

    public Property(String id, String label, String version, Resource resource) {
        this.id = id;
        this.label = label;
        this.version = version;
        this.resource = resource;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName != null ? displayName : label;
    }

    public String getLabel() {
        return label;
    }

    public String getVersion() {
        return version;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public Item getItem() {
        return item;
    }

    public Map<String, String> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * Unlike EMF, which gives the resource that contains the object, this returns the resource
     * passed to the constructor or to setResource, whether or not the property is among its
     * contents.
     */
    @Override
    public Resource eResource() {
        return resource;
    }
}
