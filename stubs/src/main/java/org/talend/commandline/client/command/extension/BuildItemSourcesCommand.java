// Stand-in for the Talend CommandLine client: build one item's sources; the words are those of
// BuildItemSourcesCommandDefine.
package org.talend.commandline.client.command.extension;

import org.talend.commandline.client.command.IJavaCommand;

public class BuildItemSourcesCommand implements IJavaCommand {

    private final String itemId;

    private final String version;

    private final String mainJobOnly;

    public BuildItemSourcesCommand(String itemId, String version, String mainJobOnly) {
        this.itemId = itemId;
        this.version = version;
        this.mainJobOnly = mainJobOnly;
    }

    @Override
    public String writeToString() {
        return "buildItemSources " + itemId + " -iv " + version + " -im " + mainJobOnly;
    }

    @Override
    public String toString() {
        return writeToString();
    }
}
