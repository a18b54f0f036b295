/*
 * Names the generateAuditReport command, its auditId argument, and the file path and template
 * options with short flags "fp" and "t".
 */
package org.talend.commandline.client.constant.extension;

/**
 * @brief interface class define the options for the command of GenerateAuditReport;
 *
 */
public interface GenerateAuditReportDefine {

	public static final String COMMAND_NAME = "generateAuditReport";	
	
	final String ARG_AUDIT_ID = "auditId";
	
	final String OPTION_FILEPATH = "FILEPATH";

	final String OPTION_FILEPATH_SHORT = "fp";
	
	final String OPTION_TEMPLATE = "TEMPLATE";

	final String OPTION_TEMPLATE_SHORT = "t";
	
}
