// Stand-in for the Studio's import of the items of a repository type.
package org.talend.repository.items.importexport.handlers.imports;

public class ImportRepTypeHandler {
}
