// Stand-in for the Studio's MapReduce job editor service, which the stand-in host doesn't register.
package org.talend.designer.core;

import org.talend.core.model.properties.ProcessItem;

public interface ICreateMRProcessService {

    Object getMRProcessEditorInput(ProcessItem item, boolean load, boolean lastVersion, boolean readOnly);
}
