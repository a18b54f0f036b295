// Stand-in for the Studio's data of a component with its own editor (a mapper).
package org.talend.core.model.process;

public interface IExternalData {
}
