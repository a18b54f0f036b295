/*
 * A change node for job settings, shown with the repository's default process icon.
 */
package org.talend.core.tis.showchanges.model.changes;

import org.eclipse.swt.graphics.Image;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.repository.ui.ERepositoryImages;

public class JobSettingChanges extends AbstractChanges {

    public JobSettingChanges(String name) {
        super(name);
        Image process = ImageProvider.getImage(ERepositoryImages.DEFAULT_PROCESS_ICON);
        this.setImage(process);
    }

}
