/*
 * Defines the importItems command's ID 51, its name, the source argument and the options
 * ITEM_FILTER, OVERWRITE, STATUS, STATSLOGS, IMPLICIT and REF_PROJECTS with their short flags.
 */
package org.talend.commandline.client.constant.extension;

public interface ImportItemsCommandDefine
{
	
	   /**
     * Const: the ID of the command.
     */
    final int ID = 51;	
	
	/**
	 * ITEM_FILTER here is the same string as FilterExprDefine.OPTION_ITEM_FILTER, and the source
	 * argument's name "source (dir|.zip)" reads as a hint that it takes a directory or a .zip
	 * file.
	 */
	final String COMMAND_NAME = "importItems";

	/**
	 * the argument name of the source file.
	 */
	final String ARG_SOURCE = "source (dir|.zip)";

	/**
	 * item filter expression.
	 */
	final String OPTION_ITEM_FILTER = "ITEM_FILTER";

	/**
	 * OVERWRITE.
	 */
	final String OPTION_OVERWRITE = "OVERWRITE";

	final String OPTION_OVERWRITE_SHORT = "o";

	final String OPTION_STATUS = "STATUS";

	final String OPTION_STATUS_SHORT = "s";

	final String OPTION_STATSLOGS = "STATSLOGS";

	final String OPTION_STATSLOGS_SHORT = "sl";

	final String OPTION_IMPLICIT = "IMPLICIT";

	final String OPTION_IMPLICIT_SHORT = "im";

	final String OPTION_REFPROJECTS = "REF_PROJECTS";

	final String OPTION_REFPROJECTS_SHORT = "r";

}
