// Stand-in for the Talend CommandLine client: initialise the local workspace.
package org.talend.commandline.client.command;

public class InitLocalCommand implements IJavaCommand {

    @Override
    public String writeToString() {
        return "initLocal";
    }

    @Override
    public String toString() {
        return writeToString();
    }
}
