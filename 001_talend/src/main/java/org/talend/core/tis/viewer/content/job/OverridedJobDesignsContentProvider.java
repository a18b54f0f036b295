/*
 * Reshapes the job designs tree so that, when the property tester asks for it, the top-level
 * process node shows one StandardJobNode that holds the real job children.
 * getRepositoryNodeChildren builds this extra level, hasChildren reports it before it is built,
 * and getParent maps nodes back across it. isRootProcessNode is the shared test that picks out the
 * top-level node, and each override falls back to the parent provider otherwise.
 */
package org.talend.core.tis.viewer.content.job;

import java.util.List;

import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.view.di.model.StandardJobNode;
import org.talend.repository.view.di.viewer.content.JobDesignsContentProvider;
import org.talend.repository.view.di.viewer.tester.StandardJobNodePropertyTester;

public class OverridedJobDesignsContentProvider extends JobDesignsContentProvider {

    /**
     * One tester is kept per provider and is asked each time whether the extra standard level
     * applies to a node.
     */
    private StandardJobNodePropertyTester standardNodeTester = new StandardJobNodePropertyTester();

    @Override
    protected Object[] getRepositoryNodeChildren(RepositoryNode repositoryNode) {
        if (isRootProcessNode(repositoryNode)) {
            if (standardNodeTester.needStandardNode(repositoryNode)) {
                List<IRepositoryNode> jobChildren = repositoryNode.getChildren();
                // The top node's children are cleared first, so each call leaves exactly one
                // child, the new StandardJobNode, and not a growing list.
                jobChildren.clear();
                // The wrapper's parent is the top node's parent, not the top node itself, which is
                // why getParent has to map it back.
                StandardJobNode standardJobNode = new StandardJobNode(repositoryNode.getParent());
                standardJobNode.setInitialized(false);
                jobChildren.add(standardJobNode);
                List<IRepositoryNode> standardNodeChildren = standardJobNode.getChildren();
                standardNodeChildren.clear();
                // The returned array is ignored here, since only the filling of the wrapper's own
                // child list is wanted.
                super.getRepositoryNodeChildren(standardJobNode);// force to get children
                return new RepositoryNode[] { standardJobNode };
            }
        }
        return super.getRepositoryNodeChildren(repositoryNode);
    }

    /**
     * Returns false for a null node, and for any node that is not the top-level node of the
     * project its root is cast to.
     */
    private boolean isRootProcessNode(RepositoryNode repositoryNode) {
        if (repositoryNode != null) {
            ProjectRepositoryNode root = (ProjectRepositoryNode) repositoryNode.getRoot();
            if (root != null && repositoryNode.equals(getTopLevelNodeFromProjectRepositoryNode(root))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasChildren(Object element) {
        if (element instanceof RepositoryNode) {
            RepositoryNode repositoryNode = (RepositoryNode) element;
            if (isRootProcessNode(repositoryNode)) {
                // Reports children before getRepositoryNodeChildren has built the wrapper, so the
                // viewer can still offer to expand the top node.
                if (standardNodeTester.needStandardNode(repositoryNode)) {
                    return true;
                }
            }
        }
        return super.hasChildren(element);
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof RepositoryNode) {
            RepositoryNode node = (RepositoryNode) element;
            if (standardNodeTester.needStandardNode(node)) {
                if (node instanceof StandardJobNode) {
                    // The wrapper reports the top-level process node as its parent, matching what
                    // getRepositoryNodeChildren returned it under.
                    return getTopLevelNodeFromProjectRepositoryNode((ProjectRepositoryNode) node.getRoot());
                } else {
                    RepositoryNode parent = node.getParent();
                    if (isRootProcessNode(parent)) {
                        // Children of the top node report the StandardJobNode found among that
                        // node's displayed children, so the viewer sees the same nesting it shows.
                        for (Object c : getChildren(parent)) {
                            if (c instanceof StandardJobNode) {
                                return c;
                            }
                        }
                    }
                }
            }
        }
        return super.getParent(element);
    }
}
