/*
 * Gives the cancelGroup command its name and a fixed integer ID of 92.
 */
package org.talend.commandline.client.constant.extension;

public interface CancelGroupCommandDefine {
	
	/**
	 * Const: ID number of cancelGroup command.
	 */
	final int ID = 92;
	
	/**
	 * Const: the name of command.
	 */
	final String COMMAND_NAME = "cancelGroup";

}
