/*
 * Supplies the fixed RGB colors of this bundle, building a new RGB on every call so changing a
 * returned value does not affect later calls.
 */
package org.talend.core.tis.showchanges.tool;

import org.eclipse.swt.graphics.RGB;

/**
 * Colors used in this bundle.
 * 
 */
public final class ColorHelper {

    public static RGB getDakeColor() {
        return new RGB(164, 164, 164);
    }

    public static RGB getRedColor() {
        return new RGB(255, 0, 0);
    }

    /**
     * DataCompareFigureFactory uses this color for the round brackets it splits out of html text.
     */
    public static RGB getRoundBracketColor() {
        return new RGB(164, 0, 164);
    }

    public static RGB getColumnSettingColor() {
        return new RGB(110, 200, 25);
    }

    public static RGB getReadOperationColor() {
        return new RGB(100, 200, 255); // Blue
    }

    public static RGB getSetOperationColor() {
        return new RGB(150, 210, 100); // Green
    }

    public static RGB getWriteOperationColor() {
        return new RGB(230, 0, 0); // Red
    }

}
