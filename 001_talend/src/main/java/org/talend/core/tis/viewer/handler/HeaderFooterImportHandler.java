/*
 * Import handler for header/footer items; every behaviour is inherited unchanged from
 * ImportRepTypeHandler.
 */
package org.talend.core.tis.viewer.handler;

import org.talend.repository.items.importexport.handlers.imports.ImportRepTypeHandler;

@SuppressWarnings("restriction")
public class HeaderFooterImportHandler extends ImportRepTypeHandler {

}
