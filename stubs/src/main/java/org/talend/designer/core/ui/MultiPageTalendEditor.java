// Stand-in for the Studio's job editor (see AbstractMultiPageTalendEditor).
package org.talend.designer.core.ui;

public class MultiPageTalendEditor extends AbstractMultiPageTalendEditor {
}
