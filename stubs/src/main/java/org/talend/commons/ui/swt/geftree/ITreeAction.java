// Stand-in for the Studio's action of a figure of a figure tree.
package org.talend.commons.ui.swt.geftree;

public interface ITreeAction {
}
