package org.talend.commandline.client.constant.extension;

/**
 * Constants of the buildProjectSources command.
 */
public class BuildProjectSourcesCommandDefine {
    /**
     * Const: the name of the command.
     */
    public static final String COMMAND_NAME = "buildProjectSources";

    /**
     * Const: the argument of deployment configuration.
     */
    public static final String ARG_DEPLOYMENT_CONFIGURATION = "DEPLOYMENT_CONFIGURATION";
}
