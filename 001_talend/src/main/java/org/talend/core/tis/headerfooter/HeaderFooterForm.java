/*
 * Builds the editing form for a header/footer connection and keeps its model in step with the
 * widgets. The constructors store the connection item and then call setupForm. addFields creates a
 * header/footer radio pair, a jar field with a browse button and two Java source viewers.
 * addFieldsListeners wires each widget to a setter on the HeaderFooterConnection, and initialize
 * loads stored values into the widgets. There is no separate save step here: each change goes
 * straight into the connection object that the wizard later persists.
 */
package org.talend.core.tis.headerfooter;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.javaeditor.JavaSourceViewer;
import org.eclipse.jdt.internal.ui.text.SimpleJavaSourceViewerConfiguration;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jdt.ui.text.IJavaPartitions;
import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.talend.commons.ui.swt.formtools.Form;
import org.talend.commons.ui.swt.formtools.LabelledText;
import org.talend.core.model.metadata.builder.connection.HeaderFooterConnection;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.metadata.managment.ui.wizard.AbstractForm;
import org.talend.repository.i18n.Messages;
import org.talend.repository.ui.wizards.metadata.connection.database.SelectDatabaseJarDialog;

public class HeaderFooterForm extends AbstractForm {

    private Button header;

    private Button footer;

    private JavaSourceViewer viewer;
    
    private JavaSourceViewer importView;

    private Document document;
    
    private Document importDocument;
    
    private LabelledText driverjarText;

    private Button browseJarFilesButton;

    private final static int WIDTH_GRIDDATA_PIXEL = 400;

    /**
     * True when the form edits a connection being created; initialize uses it to decide whether
     * the header flag is forced or read from the model. The three-argument constructor leaves it
     * false.
     */
    private boolean isCreation;

    public HeaderFooterForm(Composite parent, ConnectionItem connectionItem, String[] existingNames) {
        super(parent, SWT.NONE, existingNames);
        this.connectionItem = connectionItem;
        setConnectionItem(connectionItem);
        setupForm(false);
        // The cast assumes the base form lays itself out with a GridLayout. Zeroing the vertical
        // margin removes the top and bottom padding around the groups.
        GridLayout layout = (GridLayout) getLayout();
        layout.marginHeight = 0;
        setLayout(layout);
    }

    public HeaderFooterForm(Composite parent, ConnectionItem connectionItem, String[] existingNames, Boolean isCreation) {
        super(parent, SWT.NONE, existingNames);
        this.connectionItem = connectionItem;
        // Assigned before setupForm so the flag already holds its value when initialize reads it.
        this.isCreation = isCreation;
        setConnectionItem(connectionItem);
        setupForm(false);
        GridLayout layout = (GridLayout) getLayout();
        layout.marginHeight = 0;
        setLayout(layout);
    }

    /**
     * Casts on every call, so the item passed to the constructor must hold a
     * HeaderFooterConnection, or the listeners and initialize throw ClassCastException.
     */
    protected HeaderFooterConnection getConnection() {
        return (HeaderFooterConnection) connectionItem.getConnection();
    }

    @Override
    protected void adaptFormToReadOnly() {
    }

    @Override
    protected void addFields() {
        Group group = Form.createGroup(this, 1, "Header or Footer", 2);
        Composite compositeHF = Form.startNewDimensionnedGridLayout(group, 2, 400, 2);
        header = new Button(compositeHF, SWT.RADIO);
        header.setText("Header");
        // Header is the starting choice; initialize may switch it to match a stored connection.
        header.setSelection(true);
        footer = new Button(compositeHF, SWT.RADIO);
        footer.setText("Footer");

        group = Form.createGroup(this, 1, "", 2);
        Composite driverjarComposite = Form.startNewDimensionnedGridLayout(group, 2, WIDTH_GRIDDATA_PIXEL, 2);

        // Gives the row three columns, room for the labelled jar field and the browse button side
        // by side.
        driverjarComposite.setLayout(new GridLayout(3, false));

        driverjarText = new LabelledText(driverjarComposite, Messages.getString("DatabaseForm.general.jarfile"), 1); //$NON-NLS-1$
        browseJarFilesButton = new Button(driverjarComposite, SWT.NONE);
        browseJarFilesButton.setText("...");
        browseJarFilesButton.setToolTipText(Messages.getString("DatabaseForm.selectJar"));

        group = Form.createGroup(this, 1, "Java Code", 100);
        Composite javaCode = Form.startNewDimensionnedGridLayout(group, 1, WIDTH_GRIDDATA_PIXEL, 200);
        javaCode.setLayout(new FillLayout());
        GridData javaCodeGridData = new GridData(GridData.FILL_BOTH);
        javaCode.setLayoutData(javaCodeGridData);

        // Both viewers use the JDT combined preference store, so colours and fonts follow the
        // user's Java editor settings.
        IPreferenceStore store = JavaPlugin.getDefault().getCombinedPreferenceStore();
        viewer = new JavaSourceViewer(javaCode, null, null, false, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER, store);
        document = new Document();
        viewer.setDocument(document);
        JavaTextTools tools = JavaPlugin.getDefault().getJavaTextTools();
        // The Java partitioner is installed before configure, because the configuration's
        // highlighting works on the partitions of IJavaPartitions.JAVA_PARTITIONING.
        tools.setupJavaDocumentPartitioner(viewer.getDocument(), IJavaPartitions.JAVA_PARTITIONING);
        SimpleJavaSourceViewerConfiguration config = new SimpleJavaSourceViewerConfiguration(tools.getColorManager(), store, null,
                IJavaPartitions.JAVA_PARTITIONING, true);
        viewer.configure(config);
        viewer.getTextWidget().setFont(JFaceResources.getFont(PreferenceConstants.EDITOR_TEXT_FONT));
        viewer.getTextWidget().setWordWrap(true);
        
        // A second viewer, built the same way, keeps the import statements apart from the main
        // code.
        group = Form.createGroup(this, 1, "Import Java Code", 100);
        Composite importJavaCode = Form.startNewDimensionnedGridLayout(group, 1, WIDTH_GRIDDATA_PIXEL, 200);
        importJavaCode.setLayout(new FillLayout());
        GridData importJavaCodeGridData = new GridData(GridData.FILL_BOTH);
        importJavaCode.setLayoutData(importJavaCodeGridData);
        importView = new JavaSourceViewer(importJavaCode, null, null, false, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER, store);
        importDocument = new Document();
        importView.setDocument(importDocument);
        JavaTextTools importTools = JavaPlugin.getDefault().getJavaTextTools();
        tools.setupJavaDocumentPartitioner(importView.getDocument(), IJavaPartitions.JAVA_PARTITIONING);
        SimpleJavaSourceViewerConfiguration importConfig = new SimpleJavaSourceViewerConfiguration(importTools.getColorManager(), store, null,
                IJavaPartitions.JAVA_PARTITIONING, true);
        importView.configure(importConfig);
        importView.getTextWidget().setFont(JFaceResources.getFont(PreferenceConstants.EDITOR_TEXT_FONT));
        importView.getTextWidget().setWordWrap(true);
    }

    @Override
    protected void addFieldsListeners() {
        header.addSelectionListener(new SelectionAdapter() {

            // SWT also notifies a radio button when it loses selection, so this one listener sees
            // the footer being picked too. Header then reads false, the footer is marked, and the
            // connection's header flag becomes false.
            public void widgetSelected(SelectionEvent e) {
                boolean selection = header.getSelection();
                header.setSelection(selection);
                footer.setSelection(!selection);
                getConnection().setIsHeader(selection);
            }

        });
        browseJarFilesButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // The dialog starts from the current jar text. On cancel, the field and the
                // connection's libraries stay as they were.
                SelectDatabaseJarDialog dialog = new SelectDatabaseJarDialog(getShell(), driverjarText.getText());
                if (dialog.open() == Window.OK) {
                    String jarsString = dialog.getJarsString();
                    driverjarText.setText(jarsString);
                    getConnection().setLibraries(driverjarText.getText());
                }
            }
        });

        document.addDocumentListener(new IDocumentListener() {

            public void documentAboutToBeChanged(DocumentEvent event) {
            }

            // Copies the whole document into the connection's main code on every edit, including
            // the set call in initialize, so the model matches the viewer.
            public void documentChanged(DocumentEvent event) {
                String value = document.get();
                getConnection().setMainCode(value);
            }

        });
        
        importDocument.addDocumentListener(new IDocumentListener() {
            
            public void documentAboutToBeChanged(DocumentEvent event) {
            }
            
            // Same pattern for the imports viewer, feeding setImports.
            public void documentChanged(DocumentEvent event) {
                String value = importDocument.get();
                getConnection().setImports(value);
            }
            
        });
    }

    @Override
    protected void addUtilsButtonListeners() {

    }

    @Override
    protected boolean checkFieldsValue() {

        // Always accepts the values, so this check never flags an error.
        return true;
    }

    @Override
    protected void initialize() {
        // A new connection always starts as a header, and the model is updated too. The flag is
        // therefore stored even if the user never touches the radio buttons.
        if (isCreation) {
            header.setSelection(true);
            getConnection().setIsHeader(true);
        } else {
            // When editing, the stored flag is applied to both buttons. The header default from
            // addFields would be wrong for a footer.
            boolean isHeader = getConnection().isIsHeader();
            header.setSelection(isHeader);
            footer.setSelection(!isHeader);
        }

        driverjarText.setText(getConnection().getLibraries());

        // Setting the documents fires the document listeners, which write the same text back to
        // the connection.
        document.set(getConnection().getMainCode());
        importDocument.set(getConnection().getImports());
    }

}
