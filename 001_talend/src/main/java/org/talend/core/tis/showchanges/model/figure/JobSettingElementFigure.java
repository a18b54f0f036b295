/*
 * Tree entry figure built and driven entirely by CompareDataElementFigure from its change.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

public class JobSettingElementFigure extends CompareDataElementFigure {

    public JobSettingElementFigure(final IChanges change) {
        super(change);
    }

}
