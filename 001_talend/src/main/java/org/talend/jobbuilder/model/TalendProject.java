package org.talend.jobbuilder.model;

import java.io.File;

/**
 * A Talend project of the workspace: a folder holding a "talend.project" file, named after the folder.
 */
public class TalendProject {

    private final File folder;

    public TalendProject(File folder, String branch) {
        this.folder = folder;
    }

    public String getName() {
        return folder.getName();
    }
}
