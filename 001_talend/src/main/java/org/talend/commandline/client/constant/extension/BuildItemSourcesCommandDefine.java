/*
 * Holds the buildItemSources command name, the ITEM_ID argument name and two options, item version
 * and main-job-only, each given a long name and a two-letter short flag.
 */
package org.talend.commandline.client.constant.extension;

public class BuildItemSourcesCommandDefine
{
    /**
     * Command definition.
     */
    public static final String COMMAND_NAME = "buildItemSources";

    public static final String ARG_ITEM_ID = "ITEM_ID";

    public static final String OPTION_ITEM_VERSION = "ITEM_VERSION";

    public static final String OPTION_ITEM_VERSION_SHORT = "iv";

    public static final String OPTION_ITEM_MAIN_JOB_ONLY = "MAIN_JOB_ONLY";

    public static final String OPTION_ITEM_MAIN_JOB_ONLY_SHORT = "im";
}
