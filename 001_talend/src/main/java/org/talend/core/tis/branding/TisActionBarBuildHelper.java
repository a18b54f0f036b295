/*
 * Action bar helper that runs the inherited menu construction and then appends a reset-perspective
 * action to the window menu.
 */
package org.talend.core.tis.branding;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;
import org.talend.rcp.intro.ActionBarBuildHelper;

public class TisActionBarBuildHelper extends ActionBarBuildHelper {

    @Override
    public void fillMenuBar(IMenuManager menuBar) {
        super.fillMenuBar(menuBar);
        windowMenu.add(ActionFactory.RESET_PERSPECTIVE.create(window));
    }

}
