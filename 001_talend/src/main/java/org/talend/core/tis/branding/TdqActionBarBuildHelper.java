/*
 * Extends the Tis menu bar with a save-perspective entry and a cheat sheet selector. After the
 * window opens, it removes the internationalization page nested under the data profiler preference
 * page. The search walks root preference nodes, then their children and grandchildren, and stops
 * at the first match.
 */
package org.talend.core.tis.branding;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.cheatsheets.actions.CheatSheetCategoryBasedSelectionAction;

public class TdqActionBarBuildHelper extends TisActionBarBuildHelper {
    
    public TdqActionBarBuildHelper() {
        super();
    }

    @Override
    public void fillMenuBar(IMenuManager menuBar) {
        // The inherited build runs first, and the entries below go after whatever it placed in
        // windowMenu and helpMenu.
        super.fillMenuBar(menuBar);
        windowMenu.add(ActionFactory.SAVE_PERSPECTIVE.create(window));
        CheatSheetCategoryBasedSelectionAction cscAction = new CheatSheetCategoryBasedSelectionAction();
        cscAction.setText("Cheat Sheets..."); //$NON-NLS-1$
        helpMenu.add(cscAction);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void postWindowOpen() {
        super.postWindowOpen();
        IPreferenceNode toHide = null;
        IPreferenceNode parentNode = null;
        for (IPreferenceNode node : window.getWorkbench().getPreferenceManager().getRootSubNodes()) {
            for (IPreferenceNode subNode : node.getSubNodes()) {
                if (subNode.getId().equals("org.talend.dataprofiler.core.ui.pref.DataProfilerPreferencePage")) {
                    for (IPreferenceNode grandchildrenNode : subNode.getSubNodes()) {
                        if (grandchildrenNode.getId().equals("org.talend.dataprofiler.core.ui.pref.I18nPreferencePage")) {
                            toHide = grandchildrenNode;
                            parentNode = subNode;
                            break;
                        }
                    }
                }

                // The inner break only leaves the grandchild loop, so these checks end the two
                // outer loops once a match is found.
                if (toHide != null) {
                    break;
                }
            }

            if (toHide != null) {
                break;
            }
        }

        // Removal waits until the loops finish, and if either id is absent the preference tree is
        // left unchanged.
        if (toHide != null && parentNode != null) {
            parentNode.remove(toHide);
        }
    }

}
