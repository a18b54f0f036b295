// Stand-in for the Talend CommandLine client: create a project; the words are those of CreateProjectCommandDefine.
package org.talend.commandline.client.command;

public class CreateProjectCommand implements IJavaCommand {

    private final String name;

    private final String description;

    private final String language;

    private final String author;

    public CreateProjectCommand(String name, String description, String language, String author) {
        this.name = name;
        this.description = description;
        this.language = language;
        this.author = author;
    }

    @Override
    public String writeToString() {
        return "createProject -pn \"" + name + "\" -pd \"" + description + "\" -pl " + language + " -pa " + author;
    }

    @Override
    public String toString() {
        return writeToString();
    }
}
