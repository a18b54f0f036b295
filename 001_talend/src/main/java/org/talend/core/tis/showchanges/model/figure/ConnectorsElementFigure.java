/*
 * Tree entry figure that hands its change to CompareDataElementFigure for all behaviour.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

public class ConnectorsElementFigure extends CompareDataElementFigure {

    public ConnectorsElementFigure(final IChanges change) {
        super(change);
    }

}
