/*
 * Holds the names for the executeRoute command: the routeName argument and options for
 * interpreter, job version, context, context parameters, result destination directory, timeout and
 * context propagation to children, each as a long name followed by a short flag.
 */
package org.talend.commandline.client.constant.extension;

/**
 * Short flags in this file are distinct; "jt" means timeout here but job type in buildJob, so the
 * string alone does not say which option it is.
 */
public interface ExecuteRouteCommandDefine {
	
	/**
	 * Const: the name of the command.
	 */
	final String COMMAND_NAME = "executeRoute";
	
	/**
	 * Const: the argument of route name.
	 */
	final String ORG_JOB_NAME = "routeName";

	/**
	 * Interpreter option, one of two pairs here with no Javadoc; its short flag is the single
	 * letter "i".
	 */
	final String OPTION_INTERPRETER = "INTERPRETER";
	
	final String OPTION_INTERPRETER_SHORT = "i";
	
    /**
     * Const: the option of job version.
     */
	final String OPTION_JOB_VERSION = "JOB_VERSION";
	
    /**
     * Const: the option of job version.
     */
	final String OPTION_JOB_VERSION_SHORT = "jv";
	
    /**
     * Const: the option of job context.
     */
	final String OPTION_JOB_CONTEXT = "JOB_CONTEXT";
	
    /**
     * Const: the option of job context.
     */
	final String OPTION_JOB_CONTEXT_SHORT = "jc";
	
    /**
     * Const: the option of job context param.
     */
	final String OPTION_JOB_CONTEXT_PARAM = "JOB_CONTEXT_PARAM";
	
    /**
     * Const: the option of job context param.
     */
	final String OPTION_JOB_CONTEXT_PARAM_SHORT = "jcp";
	
    /**
     * Const: the option of job result destination directory.
     */
	final String OPTION_JOB_RESULT_DESTINATION_DIR = "JOB_RESULT_DESTINATION_DIR";
	
    /**
     * Const: the option of job result destination directory.
     */
	final String OPTION_JOB_RESULT_DESTINATION_DIR_SHORT = "jrdd";

    /**
     * Const: the option of job timeout.
     */
	final String OPTION_JOB_TIMEOUT = "JOB_TIMEOUT";

    /**
     * Const: the option of job timeout.
     */
	final String OPTION_JOB_TIMEOUT_SHORT = "jt";

	final String OPTION_JOB_APPLY_CONTEXT_TO_CHILDREN = "JOB_APPLY_CONTEXT_TO_CHILDREN";
	
	final String OPTION_JOB_APPLY_CONTEXT_TO_CHILDREN_SHORT = "jactc";


}
