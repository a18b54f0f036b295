/*
 * Builds a branded welcome logo once. It takes the bundled icon, draws the product name, edition
 * and short version on it, and saves it as a PNG under the install's content/imgs folder. drawLogo
 * is the only entry point. It returns early when the license path has no resources/license.txt or
 * when the target file already exists, so a logo that is already saved is never redrawn. It needs
 * a current SWT Display, which means running on the UI thread, and a registered IBrandingService.
 */
package org.talend.core.tis.intro.dynamic;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.talend.commons.ui.runtime.exception.ExceptionHandler;
import org.talend.commons.ui.runtime.image.ImageUtils;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.branding.DefaultBrandingConfiguration;
import org.talend.core.ui.branding.IBrandingConfiguration;
import org.talend.core.ui.branding.IBrandingService;

public class DrawWelcomeLogo {

    private static final String ICON_PATH = "icons/welcome_logo.png"; //$NON-NLS-1$

    private static final String TARGET_PATH = "content/imgs/welcome_logo.png"; //$NON-NLS-1$

    private void init() {
    }

    public static void drawLogo(String version) {
        Image image = null;
        try {
        IBrandingService service = (IBrandingService) GlobalServiceRegister.getDefault()
        .getService(IBrandingService.class);
        Display display = Display.getCurrent();
        String fullName = service.getFullProductName();
        String shortName = service.getShortProductName();
        String productName = "";
        IBrandingConfiguration configuration = service.getBrandingConfiguration();
        if(configuration instanceof DefaultBrandingConfiguration){
            productName = ((DefaultBrandingConfiguration)configuration).getTISProductNameForWelcome();
        }
        
        // Example: shortName "ABC" and fullName "ABC Data Edition" give substring(4, 9 + 7) =
        // "Data Edition". Indices out of range leave edition null, and then no edition is drawn.
        int indexEdition = fullName.indexOf("Edition"); //$NON-NLS-1$
        String edition = null;
        try{
            edition = fullName.substring(shortName.length()+1, indexEdition+"Edition".length());  //$NON-NLS-1$
        }catch (StringIndexOutOfBoundsException e) {
        }

            String location = service.getLicenseFile().getPath();
            if (location != null) {
                // Backslashes are replaced only to find the marker. The replacement keeps the
                // length, so the index fits the original string. Example:
                // "C:\app\resources\license.txt" becomes "C:\app\content/imgs/welcome_logo.png".
                int index = location.replace('\\', '/').indexOf("resources/license.txt"); //$NON-NLS-1$
                if (index < 0) {
                    return;
                }
                location = location.substring(0, index) + TARGET_PATH;
            }
            
            File file = new File(location);
            // An existing file means the logo was already generated, so nothing is redrawn.
            if (file.exists()) {
                return;
            }
        Bundle bundle = Platform.getBundle("org.talend.core.tis"); //$NON-NLS-1$
        // toFileURL turns the bundle entry into a real file path that the Image constructor can
        // read.
        URL iconUrl = FileLocator.toFileURL(FileLocator.find(bundle, new Path(ICON_PATH), null));
        image = new Image(display, iconUrl.getPath());
        // 1. color 
        Color colorVersion = new Color(display, new RGB(179, 252, 0));
        Color colorProductName = new Color (display, new RGB(0,0,0));
        Color colorEdition = new Color (display, new RGB(255,255,255));
        
        GC gc = new GC(image);
        Rectangle rect = image.getBounds();
        gc.drawImage(image, 0, 0);
        
        //2.1. draw product name not bold, placed from the short name's extent
        Font fontProduct = new Font (display, "Arial", 18, SWT.NORMAL);//$NON-NLS-1$
        gc.setFont(fontProduct);
        gc.setForeground(colorProductName);
        Point extent = gc.textExtent(shortName);
        // The position is measured from the extent of shortName, not productName. Example: a
        // 600x200 image with extent (100,20) gives x = 500/1.2 = 416 and y = 180/2.2 = 81.
        gc.drawString(productName, (int)((rect.width-extent.x)/1.2), (int)((rect.height-extent.y)/2.2), true); 
        
        //3.draw edition not bold
        Font fontEdition = new Font(display, "Arial", 22, SWT.NORMAL);//$NON-NLS-1$
        gc.setFont(fontEdition);
        gc.setForeground(colorEdition);
        if(edition!=null){
            // Fixed position: x = 530 and 32 pixels above the bottom edge.
            gc.drawString(edition, 530, rect.height-32, true);
        }
        
        //2.2. draw version
        Font fontVersion = new Font (display, "Arial Black", 36, SWT.NORMAL);//$NON-NLS-1$
        gc.setFont(fontVersion);
        gc.setForeground(colorVersion);
        // Only the first three characters are drawn, so "7.3.1" becomes "7.3". With the example
        // above, x = 416 + 100 + 10 = 526 and y = 180/5 = 36.
        gc.drawString(version.substring(0, 3), (int)((rect.width-extent.x)/1.2)+extent.x+10, (rect.height-extent.y)/5, true);

           
            // The image is saved before the fonts, colors and GC are released.
            ImageUtils.save(image, location, SWT.IMAGE_PNG);
        
            fontProduct.dispose();
            fontEdition.dispose();
            fontVersion.dispose();
            colorVersion.dispose();
            colorProductName.dispose();
            colorEdition.dispose();
            gc.dispose();
        } catch (IOException e) {
                ExceptionHandler.process(e);
        } finally {
            // Runs on success, on early return and on IOException, so the image is always released
            // once it has been created.
            if (image != null) {
                image.dispose();
            }
        }
    }
}
