// Stand-in for the Studio's column of a schema.
package org.talend.core.model.metadata;

public interface IMetadataColumn {

    String getLabel();

    String getType();

    String getTalendType();

    Integer getLength();

    Integer getPrecision();

    String getPattern();

    String getDefault();

    String getComment();

    String getOriginalDbColumnName();
}
