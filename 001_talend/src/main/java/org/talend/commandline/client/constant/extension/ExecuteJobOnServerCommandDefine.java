/*
 * Defines the executeJobOnServer command: its ID 23, its name, and long group names with short
 * flags for version, context name, log4j level, key-value context parameters, context propagation,
 * SSL, execution server, statistics and trace ports, user name, password and a run-as setting. ID
 * and COMMAND_NAME carry no modifiers, yet in an interface they are public static final like the
 * rest.
 */
package org.talend.commandline.client.constant.extension;

public interface ExecuteJobOnServerCommandDefine {

	int ID = 23;

	String COMMAND_NAME = "executeJobOnServer";

	public static final String OPTION_VERSION_GROUP = "VERSION";
	
	public static final String OPTION_VERSION_SHORT = "jv";

	public static final String OPTION_CONTEXT_NAME_GROUP = "CONTEXT_NAME";
	
	public static final String OPTION_CONTEXT_NAME_SHORT = "jc";

	public static final String OPTION_LOG4J_LEVEL_GROUP = "LOG4JLEVEL";
	
	public static final String OPTION_LOG4J_LEVEL_SHORT = "jall";

	public static final String OPTION_KEY_VALUE_GROUP = "KEY_VALUE";
	
	/**
	 * The key-value flag "jcp" matches the string executeRoute uses for its job context parameter
	 * option.
	 */
	public static final String OPTION_KEY_VALUE_SHORT = "jcp";

	public static final String OPTION_APPLY_CONTEXT_TO_CHILDREN_GROUP = "APPLY_CONTEXT_TO_CHILDREN";
	
	public static final String OPTION_APPLY_CONTEXT_TO_CHILDREN_SHORT = "jactc";

	public static final String OPTION_USE_SSL_GROUP = "USE_SSL";
	
	public static final String OPTION_USE_SSL_SHORT = "useSSL";

	public static final String OPTION_EXECUTION_SERVER_GROUP = "EXECUTION_SERVER";
	
	public static final String OPTION_EXECUTION_SERVER_SHORT = "es";

	/* statistics port */
	public static final String OPTION_STATISTICS_PORT_GROUP = "STATISTICS_PORT";
	
	/**
	 * Statistics and trace ports use "jsp" and "jtp" here, not the "sp" and "tp" of
	 * deployJobToServer.
	 */
	public static final String OPTION_STATISTICS_PORT_SHORT = "jsp";

	/* trace port */
	public static final String OPTION_TRACE_PORT_GROUP = "TRACE_PORT";
	
	public static final String OPTION_TRACE_PORT_SHORT = "jtp";

	public static final String OPTION_USER_NAME_GROUP = "USERNAME";
	
	public static final String OPTION_USER_NAME_SHORT = "un";

	public static final String OPTION_PASS_WORD_GROUP = "PASSWORD";
	
	public static final String OPTION_PASS_WORD_SHORT = "pd";

	public static final String OPTION_RUN_AS_GROUP = "RUNAS";
	
	public static final String OPTION_RUN_AS_SHORT = "ra";

}
