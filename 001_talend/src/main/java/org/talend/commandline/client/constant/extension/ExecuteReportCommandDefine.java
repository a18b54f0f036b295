/*
 * Names the executeReport command and its options for report names, file paths and context name,
 * each with a short flag.
 */
package org.talend.commandline.client.constant.extension;

/**
 * Constants of the executeReport command.
 * 
 */
public interface ExecuteReportCommandDefine {
	/**
	 * Fixed ID 101; the context flag here is "pc", not the "jc" used by the job commands.
	 */
	final int ID = 101;

	/**
	 * Const: the name of the command.
	 */
	final String COMMAND_NAME = "executeReport";

	/**
	 * Const: the option of names.
	 */
	final String OPTION_NAMES = "NAME";

	/**
	 * Const: the option of names short.
	 */
	final String OPTION_NAMES_SHORT = "n";

	/**
	 * Const: the option of files.
	 */
	final String OPTION_FILES = "PATH";

	/**
	 * Const: the option of files short.
	 */
	final String OPTION_FILES_SHORT = "p";

	/**
	 * Const: the option of context name.
	 */
	final String OPTION_CONTEXT_NAME = "CONTEXT_NAME";

	/**
	 * Const: the option of context name short.
	 */
	final String OPTION_CONTEXT_NAME_SHORT = "pc";

}
