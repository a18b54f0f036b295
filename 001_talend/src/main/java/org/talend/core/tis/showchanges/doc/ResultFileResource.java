/*
 * Groups URLs by relative path in insertion order. Each path's URLs sit in a set, so the same URL
 * added twice counts once. getFilesCount sums the set sizes; for example, two URLs under "" and
 * one under "img" give 3.
 */
package org.talend.core.tis.showchanges.doc;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The files of an export under one directory of the archive, keyed by their path in that directory.
 */
public class ResultFileResource {

    private final String directoryName;

    private final Map<String, Set<URL>> resources = new LinkedHashMap<String, Set<URL>>();

    public ResultFileResource(String directoryName) {
        this.directoryName = directoryName;
    }

    public void addResource(String relativePath, URL resource) {
        // computeIfAbsent creates the set on the first add for a path, so later adds for that path
        // join the same set.
        resources.computeIfAbsent(relativePath, path -> new LinkedHashSet<URL>()).add(resource);
    }

    public String getDirectoryName() {
        return this.directoryName;
    }

    public Set<String> getRelativePathList() {
        return resources.keySet();
    }

    public Set<URL> getResourcesByRelativePath(String relativePath) {
        return resources.get(relativePath);
    }

    public int getFilesCount() {
        int count = 0;
        for (Set<URL> files : resources.values()) {
            count += files.size();
        }
        return count;
    }
}
