// Stand-in for the Studio's job editor. The graphical designer can't be had: the editor shows, read only, the
// components of the job with their parameters and schemas, and its connections.
package org.talend.designer.core.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.talend.core.CorePlugin;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.IProcess2;
import org.talend.core.ui.editor.JobEditorInput;
import org.talend.designer.core.ui.editor.AbstractTalendEditor;
import org.talend.designer.core.ui.editor.connections.Connection;

public abstract class AbstractMultiPageTalendEditor extends MultiPageEditorPart {

    private IProcess2 process;

    public IProcess2 getProcess() {
        if (process == null) {
            process = CorePlugin.getDefault().getDesignerCoreService()
                    .getProcessFromItem(((JobEditorInput) getEditorInput()).getItem());
        }
        return process;
    }

    public AbstractTalendEditor getDesignerEditor() {
        // Always null in this stub, unlike the Studio's job editor, which returns its graphical
        // designer page.
        return null;
    }

    @Override
    protected void createPages() {
        setPartName(getEditorInput().getName());
        StringBuilder text = new StringBuilder();
        for (INode node : getProcess().getGraphicalNodes()) {
            text.append(node.getUniqueName()).append(" (").append(node.getComponent().getName()).append(")\n");
            for (IElementParameter parameter : node.getElementParameters()) {
                text.append("    ").append(parameter.getName()).append(" = ").append(parameter.getValue()).append('\n');
            }
            for (IMetadataTable table : node.getMetadataList()) {
                text.append("    schema ").append(table.getTableName()).append(':');
                for (IMetadataColumn column : table.getListColumns()) {
                    text.append(' ').append(column.getLabel()).append(' ').append(column.getTalendType());
                }
                text.append('\n');
            }
            for (Object connection : node.getOutgoingConnections()) {
                text.append("    -> ").append(((Connection) connection).getUniqueName()).append(" -> ")
                        .append(((Connection) connection).getTarget().getUniqueName()).append('\n');
            }
        }
        Text page = new Text(getContainer(), SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL);
        page.setText(text.toString());
        setPageText(addPage(page), "Designer");
    }

    /**
     * Does nothing in this stub, so a job shown here is never written back, unlike the Studio's
     * job editor, which saves the job to its item.
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
    }

    @Override
    public void doSaveAs() {
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }
}
