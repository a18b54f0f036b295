// Stand-in for the Studio's XML mapper service, which the stand-in host doesn't register.
package org.talend.core.service;

import org.talend.core.model.process.INode;

public interface IXmlMapService {

    boolean isXmlMapComponent(Object externalNode);

    boolean checkXMLMapDifferents(INode newNode, INode oldNode);
}
