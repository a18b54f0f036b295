/*
 * Names the addReference command, its REFERENCES option and that option's short flag "ref".
 */
package org.talend.commandline.client.constant.extension;

public interface AddReferenceCommandDefine
{
    final String COMMAND_NAME = "addReference";

    final String REFERENCES = "REFERENCES";

    final String REFERENCE_PROJECT_NAME_SHORT = "ref";
}
