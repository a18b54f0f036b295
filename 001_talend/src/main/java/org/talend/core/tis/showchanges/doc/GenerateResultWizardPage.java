/*
 * Builds a wizard page that collects an archive path and a zip or tar choice. When finish is
 * called, it renders the compare root's change tree to an HTML file in a fresh temporary folder
 * and adds the optional screenshot as a PNG beside it. It then hands both files to an archive
 * export operation, which runs in the wizard container. The page is complete only while the
 * destination text is non-blank. finish reads the widgets that createControl made, so
 * createControl must run first.
 */
package org.talend.core.tis.showchanges.doc;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.jface.wizard.WizardPage;
import org.talend.commons.ui.runtime.exception.ExceptionHandler;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.tool.HtmlManager;

/**
 * Asks for the archive to export a compare result to, then writes the result tree as HTML with the picture of the
 * compare, and archives them (zip, or tar).
 */
public class GenerateResultWizardPage extends WizardPage {

    /**
     * The compare result: its names and versions label the files, the heading and the table
     * columns, and its change list is rendered recursively.
     */
    private final CompareDiffChangesRoot root;

    private Text destinationText;

    /**
     * Read by the browse dialog and by finish. Both radios share one parent, so SWT keeps exactly
     * one selected, and tar unselected means zip.
     */
    private Button tarButton;

    public GenerateResultWizardPage(CompareDiffChangesRoot root) {
        super("GenerateResultWizardPage"); //$NON-NLS-1$
        this.root = root;
        setTitle(I18nMessages.getString("GenerateResultWizardPage_title")); //$NON-NLS-1$
        setDescription(I18nMessages.getString("GenerateResultWizardPage_description")); //$NON-NLS-1$
    }

    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        new Label(composite, SWT.NONE).setText(I18nMessages.getString("GenerateResultWizardPage_destination")); //$NON-NLS-1$
        destinationText = new Text(composite, SWT.BORDER);
        destinationText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Completion tracks blank input only: a path made of spaces leaves the page incomplete,
        // and the path itself is not checked.
        destinationText.addModifyListener(e -> setPageComplete(!destinationText.getText().trim().isEmpty()));
        Button browse = new Button(composite, SWT.PUSH);
        browse.setText(I18nMessages.getString("GenerateResultWizardPage_browse")); //$NON-NLS-1$
        browse.addListener(SWT.Selection, e -> {
            FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
            // The filter follows the radio chosen when the dialog opens; changing the radio later
            // does not rewrite a path already typed.
            dialog.setFilterExtensions(new String[] { tarButton.getSelection() ? "*.tar.gz" : "*.zip" }); //$NON-NLS-1$ //$NON-NLS-2$
            String file = dialog.open();
            // A cancelled dialog returns null and leaves the current text as it was.
            if (file != null) {
                destinationText.setText(file);
            }
        });
        Button zipButton = new Button(composite, SWT.RADIO);
        zipButton.setText(I18nMessages.getString("GenerateResultWizardPage_zip")); //$NON-NLS-1$
        zipButton.setSelection(true);
        tarButton = new Button(composite, SWT.RADIO);
        tarButton.setText(I18nMessages.getString("GenerateResultWizardPage_tar")); //$NON-NLS-1$
        // Starts incomplete because the destination field starts empty and the modify listener has
        // not fired yet.
        setPageComplete(false);
        setControl(composite);
    }

    public boolean finish() {
        // Base name for the HTML, the PNG and the archive directory; for example, current name
        // Job1 and version 0.2 give Job1_0.2.
        String name = root.getCurrentName() + '_' + root.getCurrentVersion();
        try {
            // Each call makes a new temporary folder, so repeated finishes do not overwrite each
            // other's files.
            File folder = Files.createTempDirectory("compare").toFile(); //$NON-NLS-1$
            ResultFileResource resource = new ResultFileResource(name);
            File html = new File(folder, name + ".html"); //$NON-NLS-1$
            Files.write(html.toPath(), createHtml(name).getBytes(StandardCharsets.UTF_8));
            // The empty relative path puts the file directly under the resource's directory in the
            // archive.
            resource.addResource("", html.toURI().toURL()); //$NON-NLS-1$
            if (root.getScreenshot() != null) {
                File picture = new File(folder, name + ".png"); //$NON-NLS-1$
                ImageLoader loader = new ImageLoader();
                // Takes the screenshot's image data at 100 percent zoom as the single frame the
                // loader writes as PNG.
                loader.data = new ImageData[] { root.getScreenshot().getImageData(100) };
                loader.save(picture.getPath(), SWT.IMAGE_PNG);
                resource.addResource("", picture.toURI().toURL()); //$NON-NLS-1$
            }
            ArchiveResultExportOperationFullPath operation = new ArchiveResultExportOperationFullPath(
                    Collections.singletonList(resource), destinationText.getText().trim());
            operation.setUseTarFormat(tarButton.getSelection());
            operation.setCreateLeadupStructure(true);
            // Runs in the UI thread (fork false) and can be cancelled. The result comes from the
            // operation's status, so a failed export returns false without throwing.
            getContainer().run(false, true, operation);
            return operation.getStatus().isOK();
        } catch (IOException | InvocationTargetException | InterruptedException e) {
            ExceptionHandler.process(e);
            return false;
        }
    }

    private String createHtml(String name) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(name) //$NON-NLS-1$
                .append("</title></head><body><h1>"); //$NON-NLS-1$
        // The heading pairs the current side with the repository side, for example bold "Job1 0.2"
        // / bold "Job1 0.1".
        html.append(HtmlManager.calcHtmlBold(root.getCurrentName() + ' ' + root.getCurrentVersion())).append(" / ") //$NON-NLS-1$
                .append(HtmlManager.calcHtmlBold(root.getSVNName() + ' ' + root.getSVNVersion())).append("</h1>"); //$NON-NLS-1$
        if (root.getScreenshot() != null) {
            // A relative src works because the PNG is written next to the HTML under the same base
            // name.
            html.append("<img src=\"").append(name).append(".png\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        appendChanges(html, root.getChildrenChanges());
        return html.append("</body></html>").toString(); //$NON-NLS-1$
    }

    /**
     * Writes one nested list per level. A null or empty list writes nothing, so leaf changes get
     * no empty ul.
     */
    private void appendChanges(StringBuilder html, java.util.List<IChanges> changes) {
        if (changes == null || changes.isEmpty()) {
            return;
        }
        html.append("<ul>"); //$NON-NLS-1$
        for (IChanges change : changes) {
            html.append("<li>").append(change.createTitle(true)); //$NON-NLS-1$
            if (change.getStatus() != null) {
                html.append(' ').append(HtmlManager.calcHtmlItalic(change.getStatus()));
            }
            // Details become a three-column table headed by the two sides' names and versions.
            if (!change.getChangeDetails().isEmpty()) {
                html.append("<table border=\"1\"><tr><th></th><th>").append(root.getCurrentName()).append(' ') //$NON-NLS-1$
                        .append(root.getCurrentVersion()).append("</th><th>").append(root.getSVNName()).append(' ') //$NON-NLS-1$
                        .append(root.getSVNVersion()).append("</th></tr>"); //$NON-NLS-1$
                for (IChangeDetail detail : change.getChangeDetails()) {
                    // One row per detail: its title, then its old value, then its new value.
                    html.append("<tr><td>").append(detail.getTitle()).append("</td><td>").append(detail.getOldValue()) //$NON-NLS-1$ //$NON-NLS-2$
                            .append("</td><td>").append(detail.getNewValue()).append("</td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                html.append("</table>"); //$NON-NLS-1$
            }
            // Recursion puts the children's list inside this li, so the HTML nests as deep as the
            // change tree.
            appendChanges(html, change.getChildrenChanges());
            html.append("</li>"); //$NON-NLS-1$
        }
        html.append("</ul>"); //$NON-NLS-1$
    }
}
