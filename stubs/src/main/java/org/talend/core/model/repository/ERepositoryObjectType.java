// Stand-in for the Studio's repository types: each has the folder of its items in a project.
package org.talend.core.model.repository;

import java.util.ArrayList;
import java.util.List;

public class ERepositoryObjectType {

    private static final List<ERepositoryObjectType> VALUES = new ArrayList<>();

    public static final ERepositoryObjectType PROCESS = new ERepositoryObjectType("PROCESS", "process", true);

    public static final ERepositoryObjectType JOBLET = new ERepositoryObjectType("JOBLET", "joblets", true);

    public static final ERepositoryObjectType PROCESS_MR = new ERepositoryObjectType("PROCESS_MR", "process_mr", true);

    public static final ERepositoryObjectType PROCESS_STORM = new ERepositoryObjectType("PROCESS_STORM", "process_storm", true);

    public static final ERepositoryObjectType SPARK_JOBLET = new ERepositoryObjectType("SPARK_JOBLET", "joblets_spark", true);

    public static final ERepositoryObjectType SPARK_STREAMING_JOBLET = new ERepositoryObjectType("SPARK_STREAMING_JOBLET",
            "joblets_spark_streaming", true);

    public static final ERepositoryObjectType CONTEXT = new ERepositoryObjectType("CONTEXT", "context", true);

    public static final ERepositoryObjectType BUSINESS_PROCESS = new ERepositoryObjectType("BUSINESS_PROCESS",
            "businessProcess", true);

    public static final ERepositoryObjectType ROUTINES = new ERepositoryObjectType("ROUTINES", "code/routines", true);

    public static final ERepositoryObjectType SQLPATTERNS = new ERepositoryObjectType("SQLPATTERNS", "sqlPatterns", true);

    public static final ERepositoryObjectType METADATA = new ERepositoryObjectType("METADATA", "metadata", false);

    public static final ERepositoryObjectType METADATA_CONNECTIONS = new ERepositoryObjectType("METADATA_CONNECTIONS",
            "metadata/connections", true);

    public static final ERepositoryObjectType METADATA_HEADER_FOOTER = new ERepositoryObjectType("METADATA_HEADER_FOOTER",
            "metadata/header_footer", true);

    private final String type;

    private final String folder;

    private final boolean resource;

    private ERepositoryObjectType(String type, String folder, boolean resource) {
        this.type = type;
        this.folder = folder;
        this.resource = resource;
        VALUES.add(this);
    }

    /**
     * Lists only the types declared in this stub, in declaration order, while the Studio's class
     * holds many more types, so a loop over values() here visits fewer folders.
     */
    public static ERepositoryObjectType[] values() {
        return VALUES.toArray(new ERepositoryObjectType[0]);
    }

    /** The type whose folder holds the item, in its project. */
    public static ERepositoryObjectType getItemType(org.talend.core.model.properties.Item item) {
        String path = item.getProperty().eResource().getURI().path();
        ERepositoryObjectType found = null;
        for (ERepositoryObjectType type : VALUES) {
            if (type.resource && path.contains('/' + type.folder + '/')
                    && (found == null || type.folder.length() > found.folder.length())) {
                found = type;
            }
        }
        return found;
    }

    public String getFolder() {
        return folder;
    }

    public boolean isResouce() {
        return resource;
    }

    public boolean isResourceItem() {
        return resource;
    }

    public ERepositoryObjectType[] getParentTypesArray() {
        return new ERepositoryObjectType[0];
    }

    @Override
    public String toString() {
        return type;
    }
}
