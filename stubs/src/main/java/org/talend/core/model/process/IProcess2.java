// Stand-in for the Studio's job as an editor holds it.
package org.talend.core.model.process;

import org.talend.core.model.properties.Property;

public interface IProcess2 extends IProcess {

    Property getProperty();
}
