// Stand-in for the Talend CommandLine client: the outcome of one command.
package org.talend.commandline.client.command;

public class CommandStatus {

    public enum CommandStatusLevel {
        WAITING,
        RUNNING,
        COMPLETED,
        FAILED
    }

    private final CommandStatusLevel level;

    private final Exception exception;

    public CommandStatus(CommandStatusLevel level, Exception exception) {
        this.level = level;
        this.exception = exception;
    }

    public CommandStatusLevel getLevel() {
        return level;
    }

    public Exception getException() {
        return exception;
    }
}
