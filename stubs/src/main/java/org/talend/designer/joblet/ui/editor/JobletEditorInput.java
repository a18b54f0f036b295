// Stand-in for the Studio's input of a joblet editor.
package org.talend.designer.joblet.ui.editor;

import org.talend.core.model.properties.JobletProcessItem;
import org.talend.core.ui.editor.JobEditorInput;

public class JobletEditorInput extends JobEditorInput {

    public JobletEditorInput(JobletProcessItem item, boolean load, boolean lastVersion, boolean readOnly) {
        super(item, load, lastVersion, readOnly);
    }
}
