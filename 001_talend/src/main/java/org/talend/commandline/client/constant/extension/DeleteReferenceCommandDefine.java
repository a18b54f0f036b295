/*
 * Gives the deleteReference command its name, the long option name for reference project names and
 * the short flag "ref", the same short flag addReference uses for its REFERENCES option.
 */
package org.talend.commandline.client.constant.extension;

public class DeleteReferenceCommandDefine {
	/**
	 * Const: the command name of this command define.
	 */
	public static final String COMMAND_NAME = "deleteReference";
	
	/**
	 * Const: the option name for reference project names.
	 */
	public static final String REFERENCE_PROJECT_NAMES = "REFERENCE_PROJECT_NAMES";
	
	/**
	 * Const: the option name for reference project short. 
	 */
	public static final String REFERENCE_PROJECT_NAME_SHORT = "ref";
}
