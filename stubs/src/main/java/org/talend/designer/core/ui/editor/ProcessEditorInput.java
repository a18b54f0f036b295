// Stand-in for the Studio's input of a job editor.
package org.talend.designer.core.ui.editor;

import org.talend.core.model.properties.ProcessItem;
import org.talend.core.ui.editor.JobEditorInput;

public class ProcessEditorInput extends JobEditorInput {

    public ProcessEditorInput(ProcessItem item, boolean load, boolean lastVersion, boolean readOnly) {
        super(item, load, lastVersion, readOnly);
    }
}
