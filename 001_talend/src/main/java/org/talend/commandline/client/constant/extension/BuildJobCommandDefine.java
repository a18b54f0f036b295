/*
 * Defines the buildJob command's vocabulary: the command name, the JOB_NAME argument, and a long
 * list of options, each declared as a long name immediately followed by its short flag. The long
 * names are upper-case with underscores, and the short flags are lower-case and all distinct
 * within this file, from two letters such as "dd" up to words such as "maven". Several flags
 * ("jv", "jc", "jactc", "jstats", "jall") carry the same strings as matching options of other
 * commands in this package.
 */
package org.talend.commandline.client.constant.extension;

/**
 * As an interface, every field is implicitly public, static and final, so the explicit final adds
 * nothing and no instance is ever needed.
 */
public interface BuildJobCommandDefine {

	final String COMMAND_NAME = "buildJob";

	final String ARG_JOB_NAME = "JOB_NAME";

	final String OPTION_DESTINATION_DIRECTORY = "DESTINATION_DIRECTORY";

	final String OPTION_DESTINATION_DIRECTORY_SHORT = "dd";

	final String OPTION_JOB_VERSION = "JOB_VERSION";

	final String OPTION_JOB_VERSION_SHORT = "jv";

	final String OPTION_JOB_CONTEXT = "JOB_CONTEXT";

	final String OPTION_JOB_CONTEXT_SHORT = "jc";

	final String OPTION_JOB_TYPE = "JOB_TYPE";

	/**
	 * The short flag "jt" here names the job type, while the executeRoute command uses the same
	 * string for its timeout.
	 */
	final String OPTION_JOB_TYPE_SHORT = "jt";

	final String OPTION_AECHIVE_FILENAME = "AECHIVE_FILENAME";

	final String OPTION_AECHIVE_FILENAME_SHORT = "af";

	final String OPTION_JOB_APPLY_CONTEXT_TO_CHILDREN = "JOB_APPLY_CONTEXT_TO_CHILDREN";

	final String OPTION_JOB_APPLY_CONTEXT_TO_CHILDREN_SHORT = "jactc";

	final String OPTION_JOB_ADD_STATISTICS_CODE = "JOB_ADD_STATISTICS_CODE";

	final String OPTION_JOB_ADD_STATISTICS_CODE_SHORT = "jstats";

	final String OPTION_LOG4J_LEVEL = "JOB_ADD_LOG4J_LEVEL";

	final String OPTION_LOG4J_LEVEL_SHORT = "jall";

	final String OPTION_JOB_EXPORT_TO_OSGI_CODE = "JOB_EXPORT_TO_OSGI_CODE";

	final String OPTION_JOB_EXPORT_TO_OSGI_CODE_SHORT = "eo";

	final String OPTION_JOB_ADD_TEST_CONTAINERS = "JOB_ADD_TEST_CONTAINERS";

	final String OPTION_JOB_ADD_TEST_CONTAINERS_SHORT = "tc";

	final String OPTION_JOB_ADD_ANT_SCRIPT = "JOB_ADD_ANT_SCRIPT";

	final String OPTION_JOB_ADD_ANT_SCRIPT_SHORT = "ant";

	final String OPTION_JOB_ADD_MAVEN_SCRIPT = "JOB_ADD_MAVEN_SCRIPT";

	final String OPTION_JOB_ADD_MAVEN_SCRIPT_SHORT = "maven";

	final String OPTION_JOB_INCLUDE_LIBS = "JOB_INCLUDE_LIBS";

	final String OPTION_JOB_INCLUDE_LIBS_SHORT = "il";

	final String OPTION_JOB_INCLUDE_CONTEXT = "JOB_INCLUDE_CONTEXT";

	final String OPTION_JOB_INCLUDE_CONTEXT_SHORT = "ic";

	final String OPTION_JOB_INCLUDE_JAVA_SOURCE = "JOB_INCLUDE_JAVA_SOURCE";

	final String OPTION_JOB_INCLUDE_JAVA_SOURCE_SHORT = "ijs";

	final String OPTION_JOB_INCLUDE_TEST_SOURCE = "JOB_INCLUDE_TEST_SOURCE";

	final String OPTION_JOB_INCLUDE_TEST_SOURCE_SHORT = "its";

	final String OPTION_JOB_EXECUTE_TESTS = "JOB_EXECUTE_TESTS";

	final String OPTION_JOB_EXECUTE_TESTS_SHORT = "et";

	final String OPTION_JOB_BINARIES = "JOB_BINARIES";

	final String OPTION_JOB_BINARIES_SHORT = "bin";

}
