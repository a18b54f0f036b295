// Stand-in for the Studio's project settings: <workspace>/<project>/.settings/<qualifier>.prefs of the current
// project.
package org.talend.core.runtime.projectsetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.talend.core.repository.utils.URIHelper;
import org.talend.repository.ProjectManager;

public class ProjectPreferenceManager {

    private final File file;

    private final Properties values = new Properties();

    public ProjectPreferenceManager(String qualifier, boolean sync) {
        String project = ProjectManager.getInstance().getCurrentProject().getTechnicalLabel();
        file = new File(URIHelper.getWorkspaceFolder(), project + "/.settings/" + qualifier + ".prefs");
        reload();
    }

    public String getValue(String key) {
        return values.getProperty(key);
    }

    public void setValue(String key, String value) {
        values.setProperty(key, value);
    }

    public void save() throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        }
    }

    public void reload() {
        values.clear();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
