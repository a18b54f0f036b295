/*
 * Lists the createProject command name and five project options (name, description, language,
 * author and author password), each as an upper-case long name paired with a two- or three-letter
 * short flag.
 */
package org.talend.commandline.client.constant.extension;

/**
 * Interface fields are implicitly public static final; the short flags "pn", "pd", "pl", "pa" and
 * "pap" are distinct from one another, and "pn" matches the project-name flag of createTask.
 */
public interface CreateProjectCommandDefine {
	
    /**
     * Const: the name of the command.
     */    
	final String COMMAND_NAME = "createProject";
	
    /**
     * Const: the option of project name.
     */
	final String OPTION_PROJECT_NAME = "PROJECT_NAME";
	
    /**
     * Const: the option of project name.
     */
    final String OPTION_PROJECT_NAME_SHORT = "pn";
	
    /**
     * Const: the option of project description.
     */
    final String OPTION_PROJECT_DESCRIPTION = "PROJECT_DESCRIPTION";
    
    /**
     * Const: the option of project description.
     */
    final String OPTION_PROJECT_DESCRIPTION_SHORT = "pd"; 
	
    /**
     * Const: the option of project language. 
     */
    final String OPTION_PROJECT_LANGUAGE = "PROJECT_LANGUAGE";
    	
    /**
     * Const: the option of project language. 
     */
    final String OPTION_PROJECT_LANGUAGE_SHORT = "pl";
    
	/**
	 * Const: the option of project author. 
	 */
    final String OPTION_PROJECT_AUTHOR = "PROJECT_AUTHOR";
    
    /**
     * Const: the option of project author. 
     */
    final String OPTION_PROJECT_AUTHOR_SHORT = "pa";
    
	/**
	 * Const: the option of author password. 
	 */
    final String OPTION_PROJECT_AUTHOR_PASS = "PROJECT_AUTHOR_PASS";
    
    /**
     * Const: the option of author password. 
     */
    final String OPTION_PROJECT_AUTHOR_PASS_SHORT = "pap";
    
}
