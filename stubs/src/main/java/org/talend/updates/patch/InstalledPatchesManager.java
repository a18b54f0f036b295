// Stand-in for the Studio's record of the installed patches: "group,artifact,version=installed version" lines in
// installed_patches.properties of the product folder.
package org.talend.updates.patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

public class InstalledPatchesManager {

    private File file() {
        return new File(Platform.getInstallLocation().getURL().getPath(), "installed_patches.properties");
    }

    private Properties load() {
        Properties patches = new Properties();
        if (file().exists()) {
            try (InputStream in = new FileInputStream(file())) {
                patches.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return patches;
    }

    public List<String> getPatchesInstalled() {
        List<String> names = new ArrayList<>(load().stringPropertyNames());
        names.sort(null);
        return names;
    }

    public void updatePatchInstalled(String name, String installedVersion) throws IOException {
        Properties patches = load();
        patches.setProperty(name, installedVersion == null ? "" : installedVersion);
        try (OutputStream out = new FileOutputStream(file())) {
            patches.store(out, null);
        }
    }
}
