// Stand-in for the Studio's writer of files into an archive, each under its path in the archive.
package org.talend.core.ui.export;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;

public interface IFileExporterFullPath {

    void write(String resource, String destinationPath) throws IOException, CoreException;

    void finished() throws IOException;
}
