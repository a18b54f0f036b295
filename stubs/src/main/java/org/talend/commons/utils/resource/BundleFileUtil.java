// Stand-in for the Studio's helper that finds a file inside the bundle of a class.
package org.talend.commons.utils.resource;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class BundleFileUtil {

    public static File getBundleFile(Class<?> clazz, String path) throws IOException {
        Bundle bundle = FrameworkUtil.getBundle(clazz);
        URL entry = bundle == null ? null : bundle.getEntry(path);
        return entry == null ? null : new File(FileLocator.toFileURL(entry).getPath());
    }
}
