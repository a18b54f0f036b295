/*
 * A content provider for compare viewers that behaves exactly like ArrayContentProvider.
 */
package org.talend.core.tis.showchanges.ui.provider;

import org.eclipse.jface.viewers.ArrayContentProvider;

public class CompareContentProvider extends ArrayContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
        // Defers entirely to the superclass.
        return super.getElements(inputElement);
    }

}
