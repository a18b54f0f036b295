/*
 * Supplies every name the createTask command uses: the command name, the taskName argument, and
 * options covering project and branch, job name, version and context, context propagation to child
 * jobs, regeneration on change, the execution server, statistics, behaviour when the job server is
 * unavailable or a job's state is unknown, an active flag and a description. Each option is a long
 * upper-case name followed by its short flag. The short flags in this file are all distinct,
 * ranging from one letter ("b", "a", "d") to four ("ousj", "asce").
 */
package org.talend.commandline.client.constant.extension;

/**
 * Being an interface, its fields are implicitly public, static and final. The flags "jv", "jc" and
 * "jactc" use the same strings as the job version, context and apply-to-children options of
 * buildJob and executeRoute.
 */
public interface CreateTaskCommandDefine {
	
	/**
	 * Const: command name.
	 */
    final String COMMAND_NAME = "createTask";

    /**
     * Const: task name argument.
     */
    final String ORG_TASK_NAME = "taskName";
    
    /**
     * Const: project name option.
     */
    final String OPTION_PROJECT_NAME = "PROJECT_NAME";
    
    /**
     * Const: project name option short.
     */
    final String OPTION_PROJECT_NAME_SHORT = "pn";
    
    /**
     * Const: project branch.
     */
    final String OPTION_PROJECT_BRANCH = "PROJECT_BRANCH";
    
    /**
     * Const: project branch short.
     */
    final String OPTION_PROJECT_BRANCH_SHORT = "b";
    
    /**
     * Const: job name.
     */
    final String OPTION_JOB_NAME = "JOB_NAME";
    
    /**
     * Const: job name short. 
     */
    final String OPTION_JOB_NAME_SHORT = "jn";
    
    /**
     * Const: job version.
     */
    final String OPTION_JOB_VERSION = "JOB_VERSION";
    
    /**
     * Const: job version short.
     */
    final String OPTION_JOB_VERSION_SHORT = "jv";
    
    /**
     * Const: job context.
     */
    final String OPTION_JOB_CONTEXT = "JOB_CONTEXT";
    
    /**
     * Const: job context short.
     */
    final String OPTION_JOB_CONTEXT_SHORT = "jc";
    
    /**
     * Const: apply context to children.
     */
    final String OPTION_JOB_APPLY_CONTEXT_TO_CHILDREN = "JOB_APPLY_CONTEXT_TO_CHILDREN";
    
    /**
     * Const: apply context to children.
     */
    final String OPTION_JOB_APPLY_CONTEXT_TO_CHILDREN_SHORT = "jactc";
    
    /**
     * Long name of the option for regenerating the job on change; it has no Javadoc of its own and
     * pairs with the short flag below.
     */
    final String OPTION_REGENERATE_JOB_ON_CHANGE = "REGENERATE_JOB_ON_CHANGE";
    
    /**
     * Short flag "rjc" for the regenerate option; no other short flag in this file uses it.
     */
    final String OPTION_REGENERATE_JOB_ON_CHANGE_SHORT = "rjc";
    
    /**
     * Const: the name of the execution server.
     */
    final String OPTION_EXECUTION_SERVER = "EXECUTION_SERVER";
    
    /**
     * Const: the short form of execution server.
     */
    final String OPTION_EXECUTION_SERVER_SHORT = "esn";
    
    /**
     * Const: the name of exec time statistics enabled.
     */
    final String OPTION_EXEC_STATISTICS_ENABLED = "EXEC_STATISTICS_ENABLED";
    
    /**
     * Const: the short name of exec time statistics enabled.
     */
    final String OPTION_EXEC_STATISTICS_ENABLED_SHORT = "ese";
    
    /**
     * Const: the name of on no available job server option.
     */
    final String OPTION_ON_UNAVAILABLE_JOBSERVER = "ON_UNAVAILABLE_JOBSERVER";
    
    /**
     * Const: the short name of on no available job server option.
     */
    final String OPTION_ON_UNAVAILABLE_JOBSERVER_SHORT = "ouj";
    
    /**
     * Const: the name of active flag.
     */
    final String OPTION_ACTIVE = "ACTIVE";
    
    /**
     * Const: the short name of active flag option.
     */
    final String OPTION_ACTIVE_SHORT = "a";
    
    /**
     * Const: the name of description.
     */
    final String OPTION_DESCRIPTION = "DESCRIPTION";
    
    /**
     * Const: the short name of description.
     */
    final String OPTION_DESCRIPTION_SHORT = "d";
    
    /**
     * Const: the name of unknown state job option.
     */
    final String OPTION_ON_UNKNOWN_STATE_JOB = "ON_UNKNOWN_STATE_JOB";
    
    /**
     * Const: the short name of unknown state job option.
     */
    final String OPTION_ON_UNKNOWN_STATE_JOB_SHORT = "ousj";
    
    /**
     * Const: the name of add statistics code flag.
     */
    final String OPTION_ADD_STATISTICS_CODE_ENABLE = "ADD_STATISTICS_CODE_ENABLE";
    
    /**
     * Const: the short name of add statistics code flag.
     */
    final String OPTION_ADD_STATISTICS_CODE_ENABLE_SHORT = "asce";

}
