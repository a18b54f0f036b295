package org.talend.core.tis.showchanges.tool;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Builds small html snippets.<br/>
 * 
 */
public class HtmlManager {

    /**
     * Get a html code with italic sets.
     * 
     * @param str the origin string
     * @return
     */
    public static String calcHtmlItalic(String str) {
        if (str != null && !"".equals(str)) {
            StringBuffer sb = new StringBuffer();
            sb.append("<i>").append(str).append("</i>");
            return sb.toString();
        }
        return "";
    }

    /**
     * Get a html code with bold sets.
     * 
     * @param str the origin string
     * @return
     */
    public static String calcHtmlBold(String str) {
        if (str != null && !"".equals(str)) {
            StringBuffer sb = new StringBuffer();
            sb.append("<b>").append(str).append("</b>");
            return sb.toString();
        }
        return "";
    }

    /**
     * Get a html code specify the font color
     * 
     * @param color the font color
     * @return
     */
    public static String calcHtmlColor(Color color) {
        if (color != null) {
            return calcHtmlColor(color.getRGB());
        }
        return null;
    }

    /**
     * Get a html code specify the font color
     * 
     * @param rgb the font color
     * @return
     */
    public static String calcHtmlColor(RGB rgb) {
        if (rgb == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();

        String redHexStr = Integer.toHexString(rgb.red);
        String greenHexStr = Integer.toHexString(rgb.green);
        String blueHexStr = Integer.toHexString(rgb.blue);
        sb.append(rgb.red > 15 ? redHexStr : '0' + redHexStr);
        sb.append(rgb.green > 15 ? greenHexStr : '0' + greenHexStr);
        sb.append(rgb.blue > 15 ? blueHexStr : '0' + blueHexStr);

        return sb.toString();
    }

    /**
     * 
     * Get a html code specify the string's font
     * 
     * @param str Origin string
     * @param rgb the font color
     * @return
     */
    public static String calcHtmlFont(String str, RGB rgb) {
        return calcHtmlFont(str, rgb, null);
    }

    /**
     * 
     * Get a html code specify the string's font
     * 
     * @param str Origin string
     * @param rgb the font color
     * @param size the font size, not used
     * @return
     */
    public static String calcHtmlFont(String str, RGB rgb, Integer size) {
        if (str != null && !"".equals(str)) {
            StringBuffer sb = new StringBuffer();
            sb.append("<font ");

            String colorStr = calcHtmlColor(rgb);
            if (colorStr != null) {
                sb.append("color='#").append(colorStr).append("'");
            }

            sb.append(">").append(str).append("</font>");

            return sb.toString();
        }
        return "";
    }

}
