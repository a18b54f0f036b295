// Stand-in for the Studio's Spark joblet service, which the stand-in host doesn't register.
package org.talend.core.ui;

import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.JobletProcessItem;

public interface ISparkJobletProviderService {

    boolean isSparkJobletItem(Item item);

    Object createJobletEditor(JobletProcessItem item, boolean load, boolean lastVersion, boolean readOnly, boolean openedInJob);
}
