// Stand-in for the Studio's repository node helpers: the folder path of a node under its type's folder.
package org.talend.repository.model;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class RepositoryNodeUtilities {

    public static IPath getPath(RepositoryNode node) {
        return new Path("");
    }
}
