/*
 * Exposes a tree of IChanges nodes to a JFace tree viewer. Each node may hold child IChanges and
 * IChangeDetail leaf entries. Parents come from the elements' own getParent links. No state is
 * kept between calls, so dispose and inputChanged do nothing.
 */
package org.talend.core.tis.showchanges.ui.provider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;

public class JobChangesTreeContentProvider implements ITreeContentProvider {

    /**
     * The result depends on which lists exist. If only the child changes are present and
     * non-empty, they are returned. If only the details are present and non-empty, they are
     * returned. When both lists are non-null, the details come first, then the child changes, with
     * null entries dropped. Any other case gives null.
     */
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof IChanges) {
            IChanges changes = (IChanges) parentElement;
            if (changes.getChildrenChanges() != null && !changes.getChildrenChanges().isEmpty()
                    && changes.getChangeDetails() == null) {
                return changes.getChildrenChanges().toArray();
            } else if (changes.getChangeDetails() != null && !changes.getChangeDetails().isEmpty()
                    && changes.getChildrenChanges() == null) {
                return changes.getChangeDetails().toArray();
            } else if (changes.getChildrenChanges() != null && changes.getChangeDetails() != null) {
                // A raw List holds both IChangeDetail and IChanges entries in one array.
                List list = new ArrayList();
                for (IChangeDetail d : changes.getChangeDetails()) {
                    if (d != null) {
                        list.add(d);
                    }

                }
                for (IChanges ch : changes.getChildrenChanges()) {
                    if (ch != null) {
                        list.add(ch);
                    }

                }
                return list.toArray();

            }
        }

        return null;
    }

    /**
     * Works for both node kinds. An element with no parent link, or of any other type, gives null.
     */
    public Object getParent(Object element) {
        if (element instanceof IChanges) {
            IChanges changes = (IChanges) element;
            if (changes.getParent() != null) {
                return changes.getParent();
            }
        }
        if (element instanceof IChangeDetail) {
            IChangeDetail detail = (IChangeDetail) element;
            if (detail.getParent() != null) {
                return detail.getParent();
            }
        }
        return null;
    }

    /**
     * True when either list is non-null and non-empty.
     */
    public boolean hasChildren(Object element) {
        if (element instanceof IChanges) {
            IChanges changes = (IChanges) element;
            if (changes.getChildrenChanges() != null && !changes.getChildrenChanges().isEmpty()) {
                return true;
            } else if (changes.getChangeDetails() != null && !changes.getChangeDetails().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Top-level rows show the input's child changes if there are any. Otherwise they show its
     * details. They are never merged, unlike getChildren.
     */
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof IChanges) {
            IChanges changes = (IChanges) inputElement;
            if (changes.getChildrenChanges() != null && !changes.getChildrenChanges().isEmpty()) {
                return changes.getChildrenChanges().toArray();
            } else if (changes.getChangeDetails() != null && !changes.getChangeDetails().isEmpty()) {
                return changes.getChangeDetails().toArray();
            }
        }
        return null;
    }

    public void dispose() {

    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

}
