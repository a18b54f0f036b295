// Stand-in for the Studio's factory of items and properties.
package org.talend.core.model.properties;

public class PropertiesFactory {

    public static final PropertiesFactory eINSTANCE = new PropertiesFactory();

    public Property createProperty() {
        return new Property(null, null, null, null);
    }

    public HeaderFooterConnectionItem createHeaderFooterConnectionItem() {
        return new HeaderFooterConnectionItem();
    }
}
