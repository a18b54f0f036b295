/*
 * Names the deployJobToServer command, gives it the ID 130, and pairs each option's long group
 * name with its short flag: execution server, version, log4j level, context name, context
 * propagation, SSL, user name, password, and statistics and trace ports.
 */
package org.talend.commandline.client.constant.extension;

public interface DeployJobToServerCommandDefine {

	final int ID = 130;

	final String COMMAND_NAME = "deployJobToServer";

	public static final String OPTION_EXECUTION_SERVER_GROUP = "EXECUTION_SERVER";
	
	public static final String OPTION_EXECUTION_SERVER_SHORT = "es";

	public static final String OPTION_VERSION_GROUP = "VERSION";
	
	public static final String OPTION_VERSION_SHORT = "jv";

	public static final String OPTION_LOG4J_LEVEL_GROUP = "LOG4JLEVEL";
	
	public static final String OPTION_LOG4J_LEVEL_SHORT = "jall";

	public static final String OPTION_CONTEXT_NAME_GROUP = "CONTEXT_NAME";
	
	public static final String OPTION_CONTEXT_NAME_SHORT = "jc";

	public static final String OPTION_APPLY_CONTEXT_TO_CHILDREN_GROUP = "APPLY_CONTEXT_TO_CHILDREN";
	
	public static final String OPTION_APPLY_CONTEXT_TO_CHILDREN_SHORT = "jactc";

	public static final String OPTION_USE_SSL_GROUP = "USE_SSL";
	
	/**
	 * The SSL flag's constant is named OPTION_USE_SSL_GROUP_SHORT, while executeJobOnServer names
	 * the same "useSSL" string OPTION_USE_SSL_SHORT.
	 */
	public static final String OPTION_USE_SSL_GROUP_SHORT = "useSSL";

	public static final String OPTION_USER_NAME_GROUP = "USERNAME";
	
	public static final String OPTION_USER_NAME_SHORT = "un";

	public static final String OPTION_PASS_WORD_GROUP = "PASSWORD";
	
	public static final String OPTION_PASS_WORD_SHORT = "pd";

	public static final String OPTION_STAT_GROUP = "STAT_PORT";
	
	/**
	 * Port flags here are "sp" and "tp", whereas executeJobOnServer uses "jsp" and "jtp" for its
	 * statistics and trace ports.
	 */
	public static final String OPTION_STAT_SHORT = "sp";

	public static final String OPTION_TRACE_GROUP = "TRACE_PORT";
	
	public static final String OPTION_TRACE_SHORT = "tp";

}
