// Stand-in for the Studio's graphical job designer, which can't be had: the stand-in job editors have none.
package org.talend.designer.core.ui.editor;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.ui.part.EditorPart;
import org.talend.core.model.process.IProcess2;

public abstract class AbstractTalendEditor extends EditorPart {

    public abstract GraphicalViewer getViewer();

    public abstract IProcess2 getProcess();

    public abstract AbstractGraphicalEditPart getProcessPart();
}
