// Stand-in for the Studio's edit part of a component in the graphical job designer, which can't be had.
package org.talend.designer.core.ui.editor.nodes;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public abstract class NodePart extends AbstractGraphicalEditPart {
}
