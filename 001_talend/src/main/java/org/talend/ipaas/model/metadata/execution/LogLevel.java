/*
 * Log levels from most severe to most verbose, in declaration order.
 */
package org.talend.ipaas.model.metadata.execution;

public enum LogLevel {
    ERROR, WARN, INFO, DEBUG, TRACE
}
