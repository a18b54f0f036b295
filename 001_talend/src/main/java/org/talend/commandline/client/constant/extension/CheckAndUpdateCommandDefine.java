/*
 * Collects the strings for the checkAndUpdate command: its name, two field names for the login and
 * password of the built-in local repository manager, a path segment for reaching that manager's
 * REST services, and option and argument names for a TAC user and password.
 */
package org.talend.commandline.client.constant.extension;

/**
 * ARCHIVA_SERVICES_SEGMENT begins and ends with a slash, so it fits between a base address with no
 * trailing slash and a following path part without a leading one.
 */
public interface CheckAndUpdateCommandDefine {
	
	    /**
	     * Const: the name of command.
	     */		
		final String COMMAND_NAME = "checkAndUpdate";
		
        /**
         * Const: the field name which will store the login name information for built in local repository manager.
         */
        public static final String USER_LOGIN = "USER_LOGIN";
        
        /**
         * Const: the field name which will store the password information for built in local repository manager.
         */
        public static final String USER_PASSWORD = "USER_PASSWORD";

        /**
         * Const: the restServices segment is used in url which can access built in local repository manager.
         */
        public static final String ARCHIVA_SERVICES_SEGMENT = "/restServices/archivaServices/";
        
	    /** 
	     * Const: the name of the option for TAC user.
	     */
	    public static final String OPTION_TAC_USER = "TAC_USER";
	    
        /**
         * Const: the name of the option for TAC user password.
         */
        public static final String OPTION_TAC_USER_PASSWORD = "TAC_USER_PASSWORD";
        
	    /**
	     * Const: the name of the argument for TAC user.
	     */
	    public static final String ARGUMENT_TAC_USER = "user";
	    
        /**
         * Const: the name of the argument for TAC user password.
         */
        public static final String ARGUMENT_TAC_USER_PASSWORD = "password";

}
