/*
 * Scroll pane around the breadcrumb row whose preferred height comes from the owning browser, so
 * it follows whether the horizontal scrollbar is showing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

final class BreadcrumbScrollPane extends JScrollPane {
    private FileBrowserPanel browser;

    BreadcrumbScrollPane(final FileBrowserPanel fileselector, final Component component, final int n, final int n2) {
        // 21 and 30 are JScrollPane's VERTICAL_SCROLLBAR_NEVER and HORIZONTAL_SCROLLBAR_AS_NEEDED,
        // so the row only ever scrolls sideways.
        super(component, 21, 30);
        this.browser = fileselector;
    }

    @Override
    public final Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        preferredSize.height = this.browser.scrollBarHeight();
        return preferredSize;
    }
}
