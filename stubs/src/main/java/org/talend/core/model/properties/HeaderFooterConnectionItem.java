// Stand-in for the Studio's item of a header/footer.
package org.talend.core.model.properties;

public class HeaderFooterConnectionItem extends ConnectionItem {
}
