// Stand-in for the Studio's zip writer.
package org.talend.core.ui.export;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFileExporterFullPath implements IFileExporterFullPath {

    private final ZipOutputStream out;

    public ZipFileExporterFullPath(String filename, boolean compress) throws IOException {
        out = new ZipOutputStream(new FileOutputStream(filename));
        out.setLevel(compress ? 9 : 0);
    }

    @Override
    public void write(String resource, String destinationPath) throws IOException {
        out.putNextEntry(new ZipEntry(destinationPath));
        Files.copy(Paths.get(resource), out);
        out.closeEntry();
    }

    @Override
    public void finished() throws IOException {
        out.close();
    }
}
