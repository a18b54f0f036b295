// Stand-in for the Talend CommandLine client: log on a project as a user.
package org.talend.commandline.client.command;

public class LogonProjectCommand implements IJavaCommand {

    private final String projectName;

    private final String login;

    private final String password;

    private final boolean generateTemplates;

    public LogonProjectCommand(String projectName, String login, String password, boolean generateTemplates) {
        this.projectName = projectName;
        this.login = login;
        this.password = password;
        this.generateTemplates = generateTemplates;
    }

    @Override
    public String writeToString() {
        return "logonProject -pn \"" + projectName + "\" -ul " + login + (password == null ? "" : " -upw " + password)
                + (generateTemplates ? " -gt" : "");
    }

    @Override
    public String toString() {
        return writeToString();
    }
}
