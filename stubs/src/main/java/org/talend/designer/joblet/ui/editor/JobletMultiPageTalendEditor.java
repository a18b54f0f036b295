// Stand-in for the Studio's joblet editor (see AbstractMultiPageTalendEditor).
package org.talend.designer.joblet.ui.editor;

import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;

public class JobletMultiPageTalendEditor extends AbstractMultiPageTalendEditor {
}
