/*
 * Tree entry figure that inherits all behaviour from CompareDataElementFigure.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

public class SchemaElementFigure extends CompareDataElementFigure {

    public SchemaElementFigure(final IChanges change) {
        super(change);
    }

}
