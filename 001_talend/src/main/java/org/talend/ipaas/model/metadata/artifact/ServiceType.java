/*
 * The two service protocols a model can name: REST or SOAP.
 */
package org.talend.ipaas.model.metadata.artifact;

public enum ServiceType {
    REST, SOAP
}
