// Stand-in for the Studio's figure of a line of simple HTML: it keeps the HTML and shows its text.
package org.talend.commons.ui.utils.workbench.gef;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.jface.resource.JFaceResources;

public class SimpleHtmlFigure extends Figure {

    private final Label label = new Label();

    private String text;

    public SimpleHtmlFigure() {
        setLayoutManager(new ToolbarLayout());
        setFont(JFaceResources.getDialogFont());
        add(label);
    }

    public String getText() {
        return text;
    }

    public void setText(String html) {
        this.text = html;
        label.setText(html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<")
                .replace("&gt;", ">"));
    }
}
