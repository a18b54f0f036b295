/*
 * Holds short flags, then long names, for inventory URL, password, user name, workspace, source
 * and image export, publish version and NOT_ACCELERATE, plus the command names listCloudWorkspaces
 * and publishAction.
 */
package org.talend.commandline.client.constant.extension;

public interface IPaasCommandDefine {
	

	final String INVENTORY_URL_SHORT = "r";
	
	final String PASSWORD_SHORT = "p";
	
	final String USER_NAME_SHORT = "u";
	
	final String WORKSPACE_SHORT = "w";

	final String EXPORT_SOURCES_SHORT = "s";

	final String EXPORT_IMAGE_SHORT = "i";

	final String PUBLISH_VERSION_SHORT = "v";

	final String NOT_ACCELERATE_SHORT = "na";
	
	final String INVENTORY_URL = "INVENTORY_URL";
	
	final String PASSWORD = "PASSWORD";
	
	final String USER_NAME = "USER_NAME";

	/**
	 * ITEM_NAME is the only long name here with no short flag.
	 */
	final String ITEM_NAME = "ITEM_NAME";

	final String PUBLISH_VERSION = "PUBLISH_VERSION";

	final String WORKSPACE = "WORKSPACE";

	final String EXPORT_SOURCES = "EXPORT_SOURCES";

	final String EXPORT_IMAGE = "EXPORT_IMAGE";

	final String NOT_ACCELERATE = "NOT_ACCELERATE";

	final String LIST_CLOUD_WORKSPACES_COMMAND= "listCloudWorkspaces";

	final String PUBLISH_ACTION = "publishAction";

	
}
