/*
 * A CompareDataElement subtype that adds no behaviour of its own.
 */
package org.talend.core.tis.showchanges.model;

public class RootCompareDataElement extends CompareDataElement {

}
