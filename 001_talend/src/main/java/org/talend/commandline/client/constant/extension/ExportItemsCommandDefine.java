/*
 * Holds the exportItems command's ID 52, its name and the dependencies option with short flag "d".
 */
package org.talend.commandline.client.constant.extension;

public interface ExportItemsCommandDefine
{
	
	   /**
     * Const: the ID of the command.
     */
    final int ID = 52;
    
	
	final String COMMAND_NAME = "exportItems";

	final String OPTION_DEPENDENCIES = "DEPENDENCIES";

	final String OPTION_DEPENDENCIES_SHORT = "d";

}
