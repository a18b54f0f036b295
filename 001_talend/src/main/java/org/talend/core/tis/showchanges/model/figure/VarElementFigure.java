/*
 * Tree entry figure relying wholly on CompareDataElementFigure for its behaviour.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

public class VarElementFigure extends CompareDataElementFigure {

    public VarElementFigure(final IChanges change) {
        super(change);
    }

}
