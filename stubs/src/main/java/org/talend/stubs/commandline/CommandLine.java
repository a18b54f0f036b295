// Stand-in for the Talend CommandLine (the host program that the CI builder drives). It does the commands that the
// CI builder sends on a workspace folder: initLocal, createProject, logonProject, buildItemSources, logoffProject.
// buildItemSources finds the item by id and version in the project's process folder and writes the job's main class
// into its module under poms/jobs/process. No licence is read or written here.
package org.talend.stubs.commandline;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class CommandLine {

    private static final Map<String, String> COMMAND_CLASSES = Map.of("initLocal", "InitLocalCommand", "createProject",
            "CreateProjectCommand", "logonProject", "LogonProjectCommand", "buildItemSources", "BuildItemSourcesCommand",
            "logoffProject", "LogoffProjectCommand");

    private final File workspace;

    private String currentProject;

    public CommandLine(File workspace) {
        this.workspace = workspace;
    }

    /** Runs each line of the script and appends "N:COMPLETED Name" or "N:FAILED Name" to status.log; stops at a failure. */
    public void runScript(File script) throws IOException {
        File statusFile = new File(workspace, "status.log");
        int n = 0;
        for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank()) {
                continue;
            }
            List<String> words = tokenize(line);
            String error = execute(words);
            String name = COMMAND_CLASSES.getOrDefault(words.get(0), words.get(0));
            String status = ++n + ":" + (error == null ? "COMPLETED " : "FAILED ") + name + System.lineSeparator();
            Files.writeString(statusFile.toPath(), status, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            System.out.println("[INFO] " + line + (error == null ? " -> done" : " -> " + error));
            if (error != null) {
                return;
            }
        }
    }

    /** Serves the commands on 127.0.0.1:port, one reply line a command: "COMPLETED" or "FAILED message". */
    public void serve(int port) throws IOException {
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("CommandLine server listening on " + port + " for workspace " + workspace);
            while (true) {
                try (Socket socket = server.accept();
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        String error = execute(line);
                        System.out.println(line + (error == null ? " -> done" : " -> " + error));
                        out.println(error == null ? "COMPLETED" : "FAILED " + error);
                    }
                }
            }
        }
    }

    /** @return null when done, else why the command failed. */
    public String execute(String line) {
        return execute(tokenize(line));
    }

    private synchronized String execute(List<String> words) {
        try {
            switch (words.get(0)) {
            case "initLocal":
                workspace.mkdirs();
                currentProject = null;
                return null;
            case "createProject":
                return createProject(option(words, "-pn"));
            case "logonProject":
                String project = option(words, "-pn");
                if (project == null || !new File(new File(workspace, project), "talend.project").isFile()) {
                    return "project not found - " + project;
                }
                currentProject = project;
                return null;
            case "buildItemSources":
                return currentProject == null ? "no project logged on" : buildItemSources(words.get(1), option(words, "-iv"));
            case "logoffProject":
                currentProject = null;
                return null;
            default:
                return "unknown command - " + words.get(0);
            }
        } catch (IOException | RuntimeException e) {
            return e.toString();
        }
    }

    private String createProject(String name) throws IOException {
        if (name == null) {
            return "no project name";
        }
        File folder = new File(workspace, name);
        folder.mkdirs();
        File talendProject = new File(folder, "talend.project");
        if (!talendProject.exists()) {
            Files.writeString(talendProject.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TalendProperties:Project label=\""
                    + name + "\" technicalLabel=\"" + name.toUpperCase() + "\" language=\"java\"/>\n");
        }
        Files.writeString(new File(folder, ".project").toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<projectDescription>\n\t<name>" + name + "</name>\n</projectDescription>\n");
        return null;
    }

    private String buildItemSources(String itemId, String version) throws IOException {
        File projectFolder = new File(workspace, currentProject);
        Path process = new File(projectFolder, "process").toPath();
        if (!Files.isDirectory(process)) {
            return "item not found - " + itemId;
        }
        Optional<String> label;
        try (Stream<Path> files = Files.walk(process)) {
            label = files.filter(p -> p.toString().endsWith(".properties")).map(CommandLine::read)
                    .filter(s -> s.contains("id=\"" + itemId + "\"") && s.contains("version=\"" + version + "\""))
                    .map(s -> attribute(s, "label")).findFirst();
        }
        if (!label.isPresent()) {
            return "item not found - " + itemId + " " + version;
        }
        String name = label.get();
        String pkg = currentProject.toLowerCase() + "." + name.toLowerCase() + "_" + version.replace('.', '_');
        File source = new File(projectFolder, "poms/jobs/process/" + name.toLowerCase() + "_" + version
                + "/src/main/java/" + pkg.replace('.', '/') + "/" + name + ".java");
        source.getParentFile().mkdirs();
        // The class written here only prints the job's name and version, unlike Studio's build,
        // which generates the job's own code from its item.
        Files.writeString(source.toPath(), "package " + pkg + ";\n\npublic class " + name + " {\n\n"
                + "    public static void main(String[] args) {\n        System.out.println(\"" + name + " " + version
                + "\");\n    }\n}\n");
        return null;
    }

    private static String read(Path path) {
        try {
            return Files.readString(path);
        } catch (IOException e) {
            return "";
        }
    }

    private static String attribute(String xml, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String option(List<String> words, String flag) {
        int i = words.indexOf(flag);
        return i >= 0 && i + 1 < words.size() ? words.get(i + 1) : null;
    }

    static List<String> tokenize(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }
}
