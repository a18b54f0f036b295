/*
 * Holds the createJob command's ID 120, its name, and long and short names for the script-file and
 * overwrite options.
 */
package org.talend.commandline.client.constant.extension;

public interface CreateJobCommandDefine {

	final int ID = 120;

	final String COMMAND_NAME = "createJob";

	final String OPTION_SCRIPT_FILE = "SCRIPT_FILE";

	final String OPTION_SCRIPT_FILE_SHORT = "sf";

	final String OPTION_OVER_WRITE = "OVER_WRITE";

	final String OPTION_OVER_WRITE_SHORT = "o";

}
