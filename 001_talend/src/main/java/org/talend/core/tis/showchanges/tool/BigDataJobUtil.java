/*
 * Tells whether a project, or the projects it references, holds big data jobs. A big data job here
 * is at least one MapReduce or Storm process reported by an optional registered service. The class
 * also lists the connection types named by the MapReduce configuration component. hasBigDataJobs
 * takes the current project when given null, and looks into referenced projects only when the
 * Merge_Reference_Project repository preference is set. Each service is checked for registration
 * first, so a missing service counts as no jobs instead of failing.
 */
package org.talend.core.tis.showchanges.tool;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.general.Project;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.model.repository.RepositoryManager;
import org.talend.core.service.IMRProcessService;
import org.talend.core.service.IStormProcessService;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.model.process.DataNode;
import org.talend.repository.ProjectManager;

public class BigDataJobUtil {

    public static boolean hasBigDataJobsInCurrentProject() {
        return hasBigDataJobs(null);
    }

    public static boolean hasBigDataJobs(Project project) {
        Project proj = project;
        boolean hasBigDataJobs = false;
        // A null argument means the current project; hasBigDataJobsInCurrentProject relies on
        // this.
        if (proj == null) {
            proj = ProjectManager.getInstance().getCurrentProject();
        }
        // With merged references the given project is checked first, and the referenced projects
        // are scanned only if it has none, stopping at the first match; without merging only the
        // given project counts.
        if (isHasMergedProject()) {
            if (hasBigDataJobsInProject(proj)) {
                hasBigDataJobs = true;
            } else {
                List<Project> refProjects = ProjectManager.getInstance().getReferencedProjects(proj);
                if (refProjects != null && !refProjects.isEmpty()) {
                    for (Project refProject : refProjects) {
                        if (hasBigDataJobsInProject(refProject)) {
                            hasBigDataJobs = true;
                            break;
                        }
                    }
                }
            }
        } else {
            if (hasBigDataJobsInProject(proj)) {
                hasBigDataJobs = true;
            }
        }
        return hasBigDataJobs;
    }

    protected static boolean hasBigDataJobsInProject(Project project) {
        if (hasMRJobsInProject(project) || hasStormJobsInProject(project)) {
            return true;
        }
        return false;
    }

    public static boolean hasMRJobsInProject(Project project) {
        // A null project, an unregistered service, a null service or a null or empty process list
        // all give false.
        if (project != null && GlobalServiceRegister.getDefault().isServiceRegistered(IMRProcessService.class)) {
            IMRProcessService mrService = (IMRProcessService) GlobalServiceRegister.getDefault().getService(
                    IMRProcessService.class);
            if (mrService != null) {
                List<IRepositoryViewObject> mapReduceProcesses = mrService.getMapReduceProcesses(project);
                if (mapReduceProcesses != null && mapReduceProcesses.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasStormJobsInProject(Project project) {
        // Same checks as hasMRJobsInProject, using the Storm service and its process list.
        if (project != null && GlobalServiceRegister.getDefault().isServiceRegistered(IStormProcessService.class)) {
            IStormProcessService stormService = (IStormProcessService) GlobalServiceRegister.getDefault().getService(
                    IStormProcessService.class);
            if (stormService != null) {
                List<IRepositoryViewObject> stormProcesses = stormService.getStormProcesses(project);
                if (stormProcesses != null && stormProcesses.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHasMergedProject() {
        IPreferenceStore preferenceStore = RepositoryManager.getRepositoryPreferenceStore();
        // Reads the boolean preference; if it was never set, a JFace preference store returns
        // false.
        return preferenceStore.getBoolean("Merge_Reference_Project");
    }

    public static List<String> supportConnections() {
        List<String> types = new ArrayList<String>();
        // The component is looked up by name in the MapReduce category and asked to create its
        // parameters against a throwaway DataNode, only so the repository value of MR_PROPERTY can
        // be read.
        IComponent mrCfgComp = ComponentsFactoryProvider.getInstance().get("tMRConfiguration",
                ComponentCategory.CATEGORY_4_MAPREDUCE.getName());
        DataNode tmpNode = new DataNode();

        List<? extends IElementParameter> mrParams = mrCfgComp.createElementParameters(tmpNode);
        for (IElementParameter param : mrParams) {
            if ("MR_PROPERTY".equals(param.getName())) {
                String repositoryValue = param.getRepositoryValue();
                // The value is split on '|', and HBASE and HIVE get the prefix "DATABASE:", so
                // "X|HIVE" gives ["X", "DATABASE:HIVE"]; if no parameter is named MR_PROPERTY the
                // list stays empty.
                for (String type : repositoryValue.split("\\|")) {// NOSONAR
                    if ("HBASE".equals(type) || "HIVE".equals(type)) {
                        type = "DATABASE:" + type;
                    }
                    types.add(type);
                }
            }
        }
        return types;
    }
}
