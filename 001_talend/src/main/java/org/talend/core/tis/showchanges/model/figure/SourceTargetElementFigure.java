/*
 * Tree entry figure passing its change straight to CompareDataElementFigure, which does the work.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

public class SourceTargetElementFigure extends CompareDataElementFigure {

    public SourceTargetElementFigure(final IChanges change) {
        super(change);
    }

}
