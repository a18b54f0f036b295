// Stand-in for the Studio's resource of a CWM metadata item.
package org.talend.model.emf;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class CwmResource extends XMIResourceImpl {

    public CwmResource(URI uri) {
        super(uri);
    }
}
