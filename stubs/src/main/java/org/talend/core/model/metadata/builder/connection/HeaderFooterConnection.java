// Stand-in for the Studio's header/footer metadata: whether it is a header, its libraries, imports and main code.
package org.talend.core.model.metadata.builder.connection;

public class HeaderFooterConnection {

    private boolean isHeader = true;

    private String libraries = "";

    private String imports = "";

    private String mainCode = "";

    public boolean isIsHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public String getLibraries() {
        return libraries;
    }

    public void setLibraries(String libraries) {
        this.libraries = libraries;
    }

    public String getImports() {
        return imports;
    }

    public void setImports(String imports) {
        this.imports = imports;
    }

    public String getMainCode() {
        return mainCode;
    }

    public void setMainCode(String mainCode) {
        this.mainCode = mainCode;
    }
}
