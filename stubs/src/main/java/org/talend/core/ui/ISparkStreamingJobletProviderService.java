// Stand-in for the Studio's Spark streaming joblet service, which the stand-in host doesn't register.
package org.talend.core.ui;

import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.JobletProcessItem;

public interface ISparkStreamingJobletProviderService {

    boolean isSparkStreamingJobletItem(Item item);

    Object createJobletEditor(JobletProcessItem item, boolean load, boolean lastVersion, boolean readOnly, boolean openedInJob);
}
