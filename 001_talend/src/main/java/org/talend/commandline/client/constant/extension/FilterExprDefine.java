/*
 * Holds the shared item-filter option: its long group name ITEM_FILTER, the argument name
 * filterExpr, the short flag "if", the long flag "item-filter" and a description.
 */
package org.talend.commandline.client.constant.extension;

public interface FilterExprDefine {
	
	/**
	 * the general option argument name of filter expression for all commands.
	 */
	 final String OPTION_ITEM_FILTER = "ITEM_FILTER";
	 
	 /**
	  * the filter expression.
	  */
	 final String ARG_NAME = "filterExpr";
	 
	 /**
	  * short.
	  */
	 final String ARG_SHORT = "if";
	 
	 /**
	  * long.
	  */
	 final String ARG_LONG = "item-filter";
	 
	 /**
	  * description.
	  */
	 final String ARG_DESC = "item filter expression";

}
