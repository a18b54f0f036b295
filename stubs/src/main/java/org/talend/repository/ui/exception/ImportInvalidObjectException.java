// Stand-in for the Studio's report of the objects removed after a project import.
package org.talend.repository.ui.exception;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.repository.IRepositoryViewObject;

public class ImportInvalidObjectException extends RuntimeException {

    private final List<IRepositoryViewObject> invalidViewObjectList = new ArrayList<>();

    public ImportInvalidObjectException(String message) {
        super(message);
    }

    public List<IRepositoryViewObject> getInvalidViewObjectList() {
        return invalidViewObjectList;
    }
}
