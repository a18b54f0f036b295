/*
 * Gives getCommandStatus its ID 8, its name and an option group "ChildIndex", which unlike the
 * other group names is mixed case.
 */
package org.talend.commandline.client.constant.extension;

public interface GetCommandStatusCommandDefine {
	
	/**
	 * Const: ID number of getCommandStatus command.
	 */
	final int ID = 8;
	
	/**
	 * Const: the command name get from command line.
	 */
	final String COMMAND_NAME = "getCommandStatus";
	
	/**
	 * Const: the option group of child index used for this command.
	 */
	final String OPTION_CHILD_GROUP ="ChildIndex";

}
