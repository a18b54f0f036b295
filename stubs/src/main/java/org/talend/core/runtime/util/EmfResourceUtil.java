// Stand-in for the Studio's resource helper: a resource is flagged invalid when its load left an error.
package org.talend.core.runtime.util;

import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.exception.XMILoadException;

public class EmfResourceUtil {

    public static boolean hasInvalidFlag(Resource resource) {
        return resource.getErrors().stream().anyMatch(XMILoadException.class::isInstance);
    }
}
