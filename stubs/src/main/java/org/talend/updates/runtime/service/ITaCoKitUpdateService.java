// Stand-in for the Studio's service of the component kit updates, which the stand-in host doesn't have.
package org.talend.updates.runtime.service;

public interface ITaCoKitUpdateService {

    static ITaCoKitUpdateService getInstance() {
        return null;
    }
}
