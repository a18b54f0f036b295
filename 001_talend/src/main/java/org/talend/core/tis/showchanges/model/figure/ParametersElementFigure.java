/*
 * Tree entry figure; CompareDataElementFigure builds its image, title and callbacks from the
 * change.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

public class ParametersElementFigure extends CompareDataElementFigure {

    public ParametersElementFigure(final IChanges change) {
        super(change);
    }

}
