// Stand-in for the Studio's factory of metadata connections.
package org.talend.core.model.metadata.builder.connection;

public class ConnectionFactory {

    public static final ConnectionFactory eINSTANCE = new ConnectionFactory();

    public HeaderFooterConnection createHeaderFooterConnection() {
        return new HeaderFooterConnection();
    }
}
