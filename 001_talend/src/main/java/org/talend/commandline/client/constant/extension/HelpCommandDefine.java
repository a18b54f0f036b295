/*
 * Names the help command and its commandName argument, both as plain strings.
 */
package org.talend.commandline.client.constant.extension;

 /**
  * Constants of the help command.
  */
 public interface HelpCommandDefine
 {
     /**
      * Const: the name of the command.
      */
     final String COMMAND_NAME = "help";

     final String ORG_COMMAND_NAME = "commandName";
 }
