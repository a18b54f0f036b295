// Stand-in for the launcher of the Talend CommandLine: the jar that holds it is the CommandLine's launcher jar.
// Local mode:  -application org.talend.commandline.CommandLine -data <workspace> scriptFile <file>
// Server mode: -application org.talend.commandline.CommandLine -data <workspace> startServer -p <port>
package org.eclipse.core.launcher;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.talend.stubs.commandline.CommandLine;

public class Main {

    public static void main(String[] args) throws Exception {
        List<String> list = Arrays.asList(args);
        int data = list.indexOf("-data");
        if (data < 0 || data + 1 >= args.length) {
            System.err.println("No workspace: -data <folder>");
            System.exit(2);
        }
        CommandLine commandLine = new CommandLine(new File(args[data + 1]));
        int script = list.indexOf("scriptFile");
        int server = list.indexOf("startServer");
        if (script >= 0 && script + 1 < args.length) {
            commandLine.runScript(new File(args[script + 1]).getAbsoluteFile());
        } else if (server >= 0) {
            int port = list.indexOf("-p");
            commandLine.serve(port >= 0 ? Integer.parseInt(args[port + 1]) : 8002);
        } else {
            System.err.println("Nothing to do: scriptFile <file> or startServer -p <port>");
            System.exit(2);
        }
    }
}
