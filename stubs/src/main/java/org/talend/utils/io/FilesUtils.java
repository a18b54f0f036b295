// Stand-in for the Studio's file helpers: the members that the CI builder calls.
package org.talend.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FilesUtils {

    private FilesUtils() {
    }

    public static void copyFile(File source, File target) throws IOException {
        copyFile(new FileInputStream(source), target);
    }

    public static void copyFile(InputStream source, File target) throws IOException {
        target.getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream in = source) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Copies the content of source into target; emptyTargetBeforeCopy removes target first. The filters, when given,
     * choose the folders and files taken.
     */
    public static void copyFolder(File source, File target, boolean emptyTargetBeforeCopy, FileFilter folderFilter,
            FileFilter fileFilter, boolean copyFolder) throws IOException {
        if (emptyTargetBeforeCopy && target.exists()) {
            deleteFolder(target, true);
        }
        target.mkdirs();
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (copyFolder && (folderFilter == null || folderFilter.accept(child))) {
                    copyFolder(child, new File(target, child.getName()), false, folderFilter, fileFilter, true);
                }
            } else if (fileFilter == null || fileFilter.accept(child)) {
                copyFile(child, new File(target, child.getName()));
            }
        }
    }

    public static void deleteFolder(File folder, boolean deleteFolder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteFolder) {
            folder.delete();
        }
    }
}
