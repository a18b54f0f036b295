// Stand-in for the Studio's file helpers: unzip, delete, copy.
package org.talend.commons.utils.io;

import java.io.File;
import java.io.IOException;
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
                    org.talend.utils.io.FilesUtils.copyFile(file.getInputStream(entry), to);
                }
            }
        }
    }

    public static void deleteFile(File file, boolean deleteFolder) {
        if (file.isDirectory()) {
            org.talend.utils.io.FilesUtils.deleteFolder(file, deleteFolder);
        } else {
            file.delete();
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        org.talend.utils.io.FilesUtils.copyFile(from, to);
    }
}
