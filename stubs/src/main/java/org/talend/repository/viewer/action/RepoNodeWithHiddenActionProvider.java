// Stand-in for the Studio's provider that hides some actions of the repository tree on some nodes.
package org.talend.repository.viewer.action;

import java.util.Arrays;
import java.util.List;

import org.talend.repository.model.RepositoryNode;

public abstract class RepoNodeWithHiddenActionProvider {

    protected abstract String[] initHiddenActionIds();

    protected abstract boolean enableHideAction(RepositoryNode node);

    /** The actions hidden on the node. */
    public List<String> getHiddenActionIds(RepositoryNode node) {
        return enableHideAction(node) ? Arrays.asList(initHiddenActionIds()) : List.of();
    }
}
