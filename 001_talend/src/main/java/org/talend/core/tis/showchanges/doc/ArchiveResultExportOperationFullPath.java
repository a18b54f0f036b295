package org.talend.core.tis.showchanges.doc;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.osgi.util.NLS;
import org.talend.commons.ui.runtime.exception.ExceptionHandler;
import org.talend.core.i18n.Messages;
import org.talend.core.ui.export.IFileExporterFullPath;
import org.talend.core.ui.export.TarFileExporterFullPath;
import org.talend.core.ui.export.ZipFileExporterFullPath;

public class ArchiveResultExportOperationFullPath implements IRunnableWithProgress {

    private static final String IDE_WORKBENCH = "org.eclipse.ui.ide"; //$NON-NLS-1$

    private static final String SEPARATOR = "/"; //$NON-NLS-1$

    private IFileExporterFullPath exporter;

    private String destinationFilename;

    private IProgressMonitor monitor;

    private List errorTable = new ArrayList(1);

    private boolean useCompression = true;

    private boolean useTarFormat = false;

    private boolean createLeadupStructure = true;

    // filter for archive files
    private String regEx = "*"; //$NON-NLS-1$

    public void setRegEx(String regEx) {
        this.regEx = regEx;
    }

    public String getRegEx() {
        return regEx;
    }

    private List<ResultFileResource> resourcesListToExport;

    private ArchiveResultExportOperationFullPath(String filename) {
        super();
        destinationFilename = filename;
    }

    public ArchiveResultExportOperationFullPath(List<ResultFileResource> resourcesListToExport, String destinationValue) {
        this(destinationValue);
        this.resourcesListToExport = resourcesListToExport;
    }

    /**
     * Adds an entry with the message, and if available, the details (table item) for the exception.
     * 
     * @param message the message to be added and logged
     * @param t the throwable which causes the problem
     */
    protected void addError(String message, Throwable t) {
        ExceptionHandler.process(t);
        errorTable.add(new Status(IStatus.ERROR, IDE_WORKBENCH, 0, message, t));
    }

    /**
     * Count the total number of files under all selected resources.
     * 
     * @return The number of files
     */
    protected int countSelectedResources() throws CoreException {
        int result = 0;
        for (ResultFileResource fileList : resourcesListToExport) {
            result += fileList.getFilesCount();
        }
        return result;
    }

    /**
     * Export the passed file and recursively export all of its child files (iff it's a folder), and increment the
     * monitor.
     * 
     * @param rootName the root folder name in the archive
     * @param directory the directory of the entry in the archive
     * @param exportResource the path of the file to export
     * @param leadupDepth the depth of the current file
     * @exception InterruptedException if this method is canceled
     */
    public void exportResource(String rootName, String directory, String exportResource, int leadupDepth)
            throws InterruptedException {
        File file = new File(exportResource);
        if (file.isFile()) {
            String destinationName = file.getName();
            if (!"".equals(directory)) {
                if (directory.endsWith(SEPARATOR)) {
                    destinationName = directory + file.getName();
                } else {
                    destinationName = directory + SEPARATOR + file.getName();
                }
            }

            if (createLeadupStructure) {
                if (!(rootName == null) && !("".equals(destinationName))) {
                    if (file.getName().equals(Messages.getString("ArchiveFileExportOperationFullPath.SpecialFile"))) { //$NON-NLS-1$
                        destinationName = rootName.substring(0, rootName.indexOf(SEPARATOR)) + SEPARATOR + destinationName;
                    } else {
                        destinationName = rootName + SEPARATOR + destinationName;
                    }
                }

            }
            monitor.subTask(destinationName);

            try {
                exporter.write(exportResource, destinationName);
            } catch (IOException e) {
                addError(NLS.bind("", exportResource, e.getMessage()), e); //$NON-NLS-1$
            } catch (CoreException e) {
                addError(NLS.bind("", exportResource, e.getMessage()), e); //$NON-NLS-1$
            }

            monitor.worked(1);
            ModalContext.checkCanceled(monitor);
        } else if (file.isDirectory()) {
            File[] children = null;
            try {
                // filter files.
                children = file.listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                        boolean result = true;
                        if (pathname != null && pathname.isFile()) {
                            try {
                                Pattern p = Pattern.compile(regEx);
                                Matcher m = p.matcher(pathname.getName());
                                result = m.find();
                            } catch (PatternSyntaxException e) {
                            }
                        }
                        return result;
                    }
                });
            } catch (Exception e) {
                addError(NLS.bind("", exportResource), e); //$NON-NLS-1$
            }
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    String childDirectory = "".equals(directory) || directory.endsWith(SEPARATOR) ? directory : directory + SEPARATOR; //$NON-NLS-1$
                    exportResource(rootName, childDirectory + file.getName() + SEPARATOR, children[i].getPath(), leadupDepth + 1);
                }
            }
        }
    }

    protected void exportSpecifiedResources() throws InterruptedException {
        for (ResultFileResource fileResource : resourcesListToExport) {
            String rootName = fileResource.getDirectoryName();
            Set<String> paths = fileResource.getRelativePathList();
            Iterator iter = paths.iterator();
            while (iter.hasNext()) {
                String relativePath = (String) iter.next();
                Set<URL> resource = fileResource.getResourcesByRelativePath(relativePath);
                for (URL url : resource) {
                    String currentResource = url.getPath();
                    exportResource(rootName, relativePath, currentResource, 1);
                }
            }

        }

    }

    /**
     * Return the <code>List</code> of IStatus (SEVERE, INFO, WARNING, or OK) messages resulting from the exporting of
     * files.
     * 
     * @return a list of <code>IStatus</code> objects (element type: <code>IStatus</code>)
     */
    public List getResult() {
        return errorTable;
    }

    /**
     * Gets the status from the last execution of this export operation. This will either an error, warning, information,
     * or OK status depending on what happened during the export.
     * 
     * @return a status object describing the outcome of the last run of this export operation
     */
    public IStatus getStatus() {
        IStatus[] errors = new IStatus[errorTable.size()];
        errorTable.toArray(errors);
        return new MultiStatus(IDE_WORKBENCH, 0, errors, "", null); //$NON-NLS-1$
    }

    /**
     * Initializes this object's file exporter.
     * 
     * @exception IOException if the filename provided could not be used
     */
    protected void initialize() throws IOException {
        if (useTarFormat) {
            exporter = new TarFileExporterFullPath(destinationFilename, useCompression);
        } else {
            exporter = new ZipFileExporterFullPath(destinationFilename, useCompression);
        }
    }

    /**
     * Returns whether the specified resource is a descendent of one or more of the elements in the List
     * 
     * @param resources List of IResources
     * @param resource IResource
     */
    protected boolean isDescendent(List resources, IResource resource) {
        if (resource.getType() == IResource.PROJECT) {
            return false;
        }

        IContainer parent = resource.getParent();

        if (resources.contains(parent)) {
            return true;
        }

        return isDescendent(resources, parent);
    }

    /*
     * @see IRunnableWithProgress#run
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

        this.monitor = monitor;

        // Initialize the resource exporter
        try {
            initialize();
        } catch (IOException e) {
            throw new InvocationTargetException(e, NLS.bind("", e.getMessage())); //$NON-NLS-1$
        }

        int totalWork = -1;
        try {
            try {
                if (resourcesListToExport != null) {
                    totalWork = countSelectedResources();
                }
            } catch (CoreException e) {
            }
            monitor.beginTask("", totalWork); //$NON-NLS-1$

            if (resourcesListToExport != null) {
                exportSpecifiedResources();
            }

            // make sure the file is closed properly
            try {
                exporter.finished();
            } catch (IOException e) {
                throw new InvocationTargetException(e, NLS.bind("", e.getMessage())); //$NON-NLS-1$
            }
        } catch (InterruptedException e) {
            // canceled: the archive is still closed
            try {
                exporter.finished();
            } catch (IOException ioe) {
                addError(NLS.bind("", ioe.getMessage()), ioe); //$NON-NLS-1$
            }
            throw e;
        } finally {
            monitor.done();
        }
    }

    /**
     * Sets whether the structure of the the source resources parent hierarchy is preserved (the default) or if the
     * structure leading up to the root is created.
     * 
     * @param value <code>true</code> if the structure leading up to the root is to be created, and <code>false</code>
     * otherwise (the default is <code> true</code>)
     */
    public void setCreateLeadupStructure(boolean value) {
        createLeadupStructure = value;
    }

    /**
     * Sets whether the file produced from this operation is to use compression or not.
     * 
     * @param value <code>true</code> if the file produced will be compressed, and <code>false</code> otherwise (the
     * default is <code> true</code>)
     */
    public void setUseCompression(boolean value) {
        useCompression = value;
    }

    /**
     * Sets whether the file produced from this operation is to use tar format.
     * 
     * @param value <code>true</code> if the file produced will be in tar format, and <code>false</code> otherwise (the
     * default is <code> false</code>)
     */
    public void setUseTarFormat(boolean value) {
        useTarFormat = value;
    }
}
