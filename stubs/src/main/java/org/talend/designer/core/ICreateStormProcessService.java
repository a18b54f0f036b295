// Stand-in for the Studio's Storm job editor service, which the stand-in host doesn't register.
package org.talend.designer.core;

import org.talend.core.model.properties.ProcessItem;

public interface ICreateStormProcessService {

    Object getStromProcessEditorInput(ProcessItem item, boolean load, boolean lastVersion, boolean readOnly);
}
