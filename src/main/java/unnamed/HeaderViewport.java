package unnamed;

import java.awt.Dimension;

import javax.swing.JViewport;

/**
 * Header viewport that keeps the column header at least 19 pixels high.
 */
final class HeaderViewport extends JViewport {
    HeaderViewport(LogTableScrollPane scrollPane) {
    }

    /**
     * Returns the preferred size with a height of at least 19.
     *
     * @return the preferred size with at least the minimum height
     */
    public final Dimension getPreferredSize() {
        // The height is raised but the width is left unchanged.
        Dimension pref = super.getPreferredSize();
        if (pref.height < 19)
            pref.height = 19;
        return pref;
    }
}
