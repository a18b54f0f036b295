// Stand-in for the Studio's action run after a project is imported.
package org.talend.repository.ui.utils;

import org.talend.core.model.general.Project;

public abstract class AbsAfterImportProjectAction {

    public abstract void run(Project importedProject) throws Exception;
}
