// Stand-in for the Talend CommandLine client: sends each command as one line over TCP and reads back one status line,
// "COMPLETED" or "FAILED <message>" (see org.talend.stubs.commandline.CommandLine).
package org.talend.commandline.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.talend.commandline.client.command.CommandStatus;
import org.talend.commandline.client.command.CommandStatus.CommandStatusLevel;
import org.talend.commandline.client.command.IJavaCommand;

public class CommandLineJavaClient {

    private final String hostname;

    private final int port;

    private Socket socket;

    private BufferedReader in;

    private PrintWriter out;

    public CommandLineJavaClient(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public void connect() throws IOException {
        socket = new Socket(hostname, port);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
    }

    public CommandStatus addCommandAndWait(IJavaCommand command) throws IOException {
        out.println(command.writeToString());
        String reply = in.readLine();
        if (reply == null) {
            throw new IOException("CommandLine closed the connection");
        }
        if (reply.startsWith(CommandStatusLevel.COMPLETED.name())) {
            return new CommandStatus(CommandStatusLevel.COMPLETED, null);
        }
        return new CommandStatus(CommandStatusLevel.FAILED, new Exception(reply));
    }

    public void disconnect() throws IOException {
        socket.close();
    }

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }
}
