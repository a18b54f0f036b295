// Stand-in for the Studio's builder of a workbench window's menus: the Window and Help menus, which a branding's
// helper fills further.
package org.talend.rcp.intro;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;

public class ActionBarBuildHelper {

    protected IWorkbenchWindow window;

    protected IMenuManager windowMenu;

    protected IMenuManager helpMenu;

    public void makeActions(IWorkbenchWindow window) {
        this.window = window;
    }

    public void fillMenuBar(IMenuManager menuBar) {
        windowMenu = new MenuManager("&Window", "window");
        helpMenu = new MenuManager("&Help", "help");
        menuBar.add(windowMenu);
        menuBar.add(helpMenu);
    }

    public void postWindowOpen() {
    }
}
