/*
 * Contract for writing HTML output from a result file resource, with or without a job description.
 */
package org.talend.core.tis.showchanges.doc;

public interface IResultDocGenerator {

    public void generateHTMLFile(ResultFileResource fileResource);

    void generateHTMLFile(ResultFileResource fileResource, String jobDesc);
}
