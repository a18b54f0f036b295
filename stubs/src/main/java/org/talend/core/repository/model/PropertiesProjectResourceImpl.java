// Stand-in for the Studio's resource of a .properties file.
package org.talend.core.repository.model;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class PropertiesProjectResourceImpl extends XMIResourceImpl {

    public PropertiesProjectResourceImpl(URI uri) {
        super(uri);
    }
}
