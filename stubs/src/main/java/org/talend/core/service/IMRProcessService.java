// Stand-in for a Studio service of the big data jobs, which the stand-in host doesn't register.
package org.talend.core.service;

import java.util.List;

import org.talend.core.model.general.Project;
import org.talend.core.model.repository.IRepositoryViewObject;

public interface IMRProcessService {

    List<IRepositoryViewObject> getMapReduceProcesses(Project project);
}
