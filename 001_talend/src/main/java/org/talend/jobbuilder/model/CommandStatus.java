/*
 * Holds the parts of one parsed status line, filled through setters: a number, a level and a
 * command name.
 */
package org.talend.jobbuilder.model;

/**
 * One line of the CommandLine's status.log: "N:LEVEL CommandName".
 */
public class CommandStatus {

    private int id;

    /**
     * The level text as found in the line; for example, ERROR in a line such as 3:ERROR Build.
     */
    private String level;

    private String commandName;

    public void setId(int id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }
}
