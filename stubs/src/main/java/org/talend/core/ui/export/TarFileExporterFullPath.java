// Stand-in for the Studio's tar writer (gzip when compressed), on Apache Commons Compress.
package org.talend.core.ui.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class TarFileExporterFullPath implements IFileExporterFullPath {

    private final TarArchiveOutputStream out;

    public TarFileExporterFullPath(String filename, boolean compress) throws IOException {
        OutputStream file = new FileOutputStream(filename);
        out = new TarArchiveOutputStream(compress ? new GZIPOutputStream(file) : file);
        out.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
    }

    @Override
    public void write(String resource, String destinationPath) throws IOException {
        out.putArchiveEntry(new TarArchiveEntry(new File(resource), destinationPath));
        Files.copy(new File(resource).toPath(), out);
        out.closeArchiveEntry();
    }

    @Override
    public void finished() throws IOException {
        out.close();
    }
}
