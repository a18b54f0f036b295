// Stand-in for the Talend CommandLine client: log off the current project.
package org.talend.commandline.client.command;

public class LogoffProjectCommand implements IJavaCommand {

    @Override
    public String writeToString() {
        return "logoffProject";
    }

    @Override
    public String toString() {
        return writeToString();
    }
}
