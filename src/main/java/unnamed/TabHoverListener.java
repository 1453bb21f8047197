/*
 * Tracks which tab of a SettingsTabBar is under the mouse. It shows that tab's tooltip on every
 * move but repaints only when the hovered index changes.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TabHoverListener
extends MouseMotionAdapter {
    private SettingsTabBar tabBar;

    TabHoverListener(SettingsTabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        int offset;
        int tabIndex = -1;
        int x = event.getX();
        int y = event.getY();
        // Only the top 20 pixel rows right of the 20-pixel indent count. Past x=40 the offset
        // shrinks by 18 in the upper half and by 11 in the lower half to follow the slanted
        // separators: x=125 at y=5 gives (125-18-20)/100 = 0, the first tab.
        if (y <= 20 && x >= 20) {
            offset = x;
            if (offset > 40) {
                offset -= y < 10 ? 18 : 11;
            }
            tabIndex = (offset - 20) / 100;
            // Points beyond the fourth tab map to no tab.
            if (tabIndex < 0 || tabIndex >= 4) {
                tabIndex = -1;
            }
        }
        if (tabIndex >= 0 && tabIndex < SettingsTabBar.tabTooltips.length) {
            this.tabBar.setToolTipText(SettingsTabBar.tabTooltips[tabIndex]);
        } else {
            this.tabBar.setToolTipText(null);
        }
        if (tabIndex != this.tabBar.hoverIndex) {
            this.tabBar.hoverIndex = tabIndex;
            this.tabBar.repaint();
        }
    }
}
