/*
 * Tree entry figure whose layout, title and selection all come from CompareDataElementFigure.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

public class ComponentsElementFigure extends CompareDataElementFigure {

    public ComponentsElementFigure(final IChanges change) {
        super(change);
    }

}
