// Stand-in for the Studio's view that holds a figure tree.
package org.talend.commons.ui.swt.geftree.ui;

import org.eclipse.ui.forms.widgets.Form;

public interface ViewUI {

    Form getForm();

    Object getUIHelper();
}
