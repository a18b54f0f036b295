// Stand-in for the Studio's repository view.
package org.talend.repository.ui.views;

public interface IRepositoryView {

    void setFocus();

    void expand(Object element, boolean state);
}
