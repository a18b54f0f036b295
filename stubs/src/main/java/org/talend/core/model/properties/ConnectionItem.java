// Stand-in for the Studio's item of a metadata connection.
package org.talend.core.model.properties;

public class ConnectionItem extends Item {

    private Object connection;

    public Object getConnection() {
        return connection;
    }

    public void setConnection(Object connection) {
        this.connection = connection;
    }
}
