// Stand-in for the Talend CommandLine client: a command that writes itself as one script line.
package org.talend.commandline.client.command;

public interface IJavaCommand {

    String writeToString();
}
