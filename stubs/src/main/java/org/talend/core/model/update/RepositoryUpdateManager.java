// Stand-in for the Studio's propagation of a changed metadata to the jobs that use it: no job of the stand-in
// repository uses a header/footer.
package org.talend.core.model.update;

import org.talend.core.model.properties.ConnectionItem;

public class RepositoryUpdateManager {

    public static boolean updateFileConnection(ConnectionItem item) {
        return true;
    }
}
