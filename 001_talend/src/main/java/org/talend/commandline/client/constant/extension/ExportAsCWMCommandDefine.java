/*
 * Gives the exportAsCWM command its name, the dbConnectionName argument and the destination
 * directory option with short flag "dd", the same flag buildJob and exportRoute use for their
 * destination directory.
 */
package org.talend.commandline.client.constant.extension;

public interface ExportAsCWMCommandDefine {
    /**
     * Const: the name of the command.
     */
    public static final String COMMAND_NAME = "exportAsCWM";    
    
    /**
     * Const: the name of dbConnectionName option.
     */
    public static final String DBCONNECTION_NAME = "dbConnectionName";
    
    /**
     * Const: the name of destination target file path.
     */
    public static final String OPTION_DEST_DIR = "DEST_DIR";
    
    /**
     * Const: the name of destination target file path.
     */
    public static final String OPTION_DEST_DIR_SHORT = "dd";
}
