// Stand-in for the Studio's load problem of an item resource: a diagnostic with the kind of event.
package org.talend.commons.exception;

import org.eclipse.emf.ecore.resource.Resource;

public class XMILoadException extends Exception implements Resource.Diagnostic {

    private final int evenType;

    private final Resource resource;

    public XMILoadException(String message, int evenType, Resource resource) {
        super(message);
        this.evenType = evenType;
        this.resource = resource;
    }

    public int getEvenType() {
        return evenType;
    }

    @Override
    public String getLocation() {
        return String.valueOf(resource.getURI());
    }

    @Override
    public int getLine() {
        return 0;
    }

    @Override
    public int getColumn() {
        return 0;
    }
}
