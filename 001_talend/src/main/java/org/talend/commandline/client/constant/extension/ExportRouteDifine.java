/*
 * Lists the exportRoute command's name, its ROUTE_NAME argument, and options for destination
 * directory, version, context, archive file name, context propagation, statistics code, a Maven
 * script, build type, zip export and exporting only the default context.
 */
package org.talend.commandline.client.constant.extension;

public interface ExportRouteDifine {
	
	 /**
		 * Const: the name of the command.
		 */
		final String COMMAND_NAME = "exportRoute";
		
		/**
		 * Const: the name of the 'route-name' of argument.
		 */
		final String ARG_ROUTE_NAME = "ROUTE_NAME";
	
	    /**
	     * Up to and including JOB_ADD_MAVEN_SCRIPT, these pairs use the same long names and short
	     * flags as the matching buildJob options; the three after it ("bt", "az", "od") have no
	     * counterpart in buildJob.
	     */
	    final String OPTION_DESTINATION_DIRECTORY = "DESTINATION_DIRECTORY";

	    final String OPTION_DESTINATION_DIRECTORY_SHORT = "dd";

	    final String OPTION_JOB_VERSION = "JOB_VERSION";

	    final String OPTION_JOB_VERSION_SHORT = "jv";

	    final String OPTION_JOB_CONTEXT = "JOB_CONTEXT";

	    final String OPTION_JOB_CONTEXT_SHORT = "jc";

	    final String OPTION_AECHIVE_FILENAME = "AECHIVE_FILENAME";

	    final String OPTION_AECHIVE_FILENAME_SHORT = "af";

	    final String OPTION_JOB_APPLY_CONTEXT_TO_CHILDREN = "JOB_APPLY_CONTEXT_TO_CHILDREN";

	    final String OPTION_JOB_APPLY_CONTEXT_TO_CHILDREN_SHORT = "jactc";

	    final String OPTION_JOB_ADD_STATISTICS_CODE = "JOB_ADD_STATISTICS_CODE";

	    final String OPTION_JOB_ADD_STATISTICS_CODE_SHORT = "jstats";

	    final String OPTION_JOB_ADD_MAVEN_SCRIPT = "JOB_ADD_MAVEN_SCRIPT";

	    final String OPTION_JOB_ADD_MAVEN_SCRIPT_SHORT = "maven";

	    final String OPTION_JOB_BUILD_TYPE = "JOB_BUILD_TYPE";

	    final String OPTION_JOB_BUILD_TYPE_SHORT = "bt";

	    final String OPTION_JOB_EXPORT_AS_ZIP = "JOB_EXPORT_AS_ZIP";

	    final String OPTION_JOB_EXPORT_AS_ZIP_SHORT = "az";

	    final String OPTION_JOB_EXPORT_ONLY_DEFAULT_CONTEXT = "JOB_EXPORT_ONLY_DEFAULT_CONTEXT";

	    final String OPTION_JOB_EXPORT_ONLY_DEFAULT_CONTEXT_SHORT = "od";
	
}
