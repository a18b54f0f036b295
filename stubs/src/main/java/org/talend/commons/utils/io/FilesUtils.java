// Stand-in for the Studio's file helpers: unzip, delete, copy.
package org.talend.commons.utils.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FilesUtils {

    public static void unzip(String zip, String target) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File to = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    to.mkdirs();
                } else {
                    to.getParentFile().mkdirs();
                    try (InputStream in = file.getInputStream(entry)) {
                        Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    public static void deleteFile(File file, boolean deleteFolder) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteFile(child, true);
        }
        if (deleteFolder || file.isFile()) {
            file.delete();
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
