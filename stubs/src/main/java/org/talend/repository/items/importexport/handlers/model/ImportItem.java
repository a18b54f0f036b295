// Stand-in for the Studio's record of one item to import: where its .properties file is, its property, the
// project it comes from, and the errors found on it.
package org.talend.repository.items.importexport.handlers.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.talend.core.model.general.Project;
import org.talend.core.model.properties.Property;

public class ImportItem {

    private final IPath path;

    private final Property property;

    private final Project itemProject;

    private final List<String> errors = new ArrayList<>();

    public ImportItem(IPath path, Property property, Project itemProject) {
        this.path = path;
        this.property = property;
        this.itemProject = itemProject;
    }

    public IPath getPath() {
        return path;
    }

    public Property getProperty() {
        return property;
    }

    public Project getItemProject() {
        return itemProject;
    }

    public String getItemName() {
        return property.getLabel();
    }

    public void addError(String error) {
        errors.add(error);
    }

    public List<String> getErrors() {
        return errors;
    }
}
