// Stand-in for the Studio's workspace paths: platform:/resource URIs map to the folder of the workspace (the
// system property osgi.instance.area, as -data sets it), and workspace files are read and written there.
package org.talend.core.repository.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;

public class URIHelper {

    public static File getWorkspaceFolder() {
        return new File(System.getProperty("osgi.instance.area", "workspace").replaceFirst("^file:", ""));
    }

    public static IPath convert(URI uri) {
        if (uri == null || !uri.isPlatformResource()) {
            return null;
        }
        return new Path(uri.toPlatformString(true));
    }

    public static IFile getFile(IPath path) {
        if (path == null) {
            return null;
        }
        File file = new File(getWorkspaceFolder(), path.toString());
        return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "exists":
                        return file.isFile();
                    case "getContents":
                        return new FileInputStream(file);
                    case "setContents":
                        Files.copy((InputStream) args[0], file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        return null;
                    case "getFullPath":
                        return path;
                    case "getLocation":
                        return new Path(file.getAbsolutePath());
                    case "toString":
                        return "L" + path;
                    // Any IFile method not listed above throws UnsupportedOperationException in
                    // this stub, whereas a workspace IFile from the Eclipse resources plug-in
                    // implements the whole interface.
                    default:
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
