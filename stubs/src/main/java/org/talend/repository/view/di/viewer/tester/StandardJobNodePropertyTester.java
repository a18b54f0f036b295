// Stand-in for the Studio's test of whether Job Designs shows a Standard node: when big data jobs can be made too
// (the system property talend.bigdata, as a licence with the feature would set).
package org.talend.repository.view.di.viewer.tester;

import org.talend.repository.model.RepositoryNode;

public class StandardJobNodePropertyTester {

    public boolean needStandardNode(RepositoryNode node) {
        return Boolean.getBoolean("talend.bigdata");
    }
}
