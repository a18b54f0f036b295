// Stand-in for the Studio's access to the files of an import.
package org.talend.repository.items.importexport.manager;

public class ResourcesManager {
}
