/*
 * Names the exportService command, its SERVICE_NAME argument, and options for destination
 * directory, service version and archive file name, each with a two-letter short flag.
 */
package org.talend.commandline.client.constant.extension;

/**
 * The explicit final public static modifiers match what an interface field gets implicitly; "dd"
 * and "af" match the flags of buildJob's destination directory and archive options.
 */
public interface ExportServiceDefine {
    /**
     * Const: the name of the command.
     */   
	final String COMMAND_NAME = "exportService";
	
    /**
     * Const: the option of service name.
     */
	final public static String ARG_SERVICE_NAME = "SERVICE_NAME";
	
    /**
     * Const: the option of destination directory.
     */
	final public static String OPTION_DESTINATION_DIRECTORY = "DESTINATION_DIRECTORY";
	
    /**
     * Const: the option of destination directory short.
     */
	final public static String OPTION_DESTINATION_DIRECTORY_SHORT = "dd";
	
    /**
     * Const: the option of service version.
     */
	final public static String OPTION_SERVICE_VERSION = "SERVICE_VERSION";
	
    /**
     * Const: the option of service version short.
     */
	final public static String OPTION_SERVICE_VERSION_SHORT = "sv";
	
    /**
     * Const: the option of archive filename.
     */
    final public static String OPTION_ARCHIVE_FILENAME = "ARCHIVE_FILENAME";

    /**
     * Const: the option of archive filename short.
     */
    final public static String OPTION_ARCHIVE_FILENAME_SHORT = "af";

}
