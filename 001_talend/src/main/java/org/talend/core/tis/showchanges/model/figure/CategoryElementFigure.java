/*
 * Tree entry figure that passes its change to CompareDataElementFigure, which builds everything.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

public class CategoryElementFigure extends CompareDataElementFigure {

    public CategoryElementFigure(final IChanges change) {
        super(change);
    }

}
