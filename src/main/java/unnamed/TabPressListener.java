/*
 * Handles left-button presses on a SettingsTabBar. It maps the point to a tab index using the same
 * geometry as TabHoverListener, then asks the controller to show that tab's panel or -1.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TabPressListener
extends MouseAdapter {
    private OpenOptionsPanel controller;
    private SettingsTabBar tabBar;

    TabPressListener(SettingsTabBar tabBar, OpenOptionsPanel controller) {
        this.tabBar = tabBar;
        this.controller = controller;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        boolean open;
        int tab;
        int offset;
        // Only button 1 (BUTTON1) reacts.
        if (event.getButton() != 1) {
            return;
        }
        int tabIndex = -1;
        int x = event.getX();
        int y = event.getY();
        if (y <= 20 && x >= 20) {
            offset = x;
            if (offset > 40) {
                offset -= y < 10 ? 18 : 11;
            }
            tabIndex = (offset - 20) / 100;
            if (tabIndex < 0 || tabIndex >= 4) {
                tabIndex = -1;
            }
        }
        // The host layout is adjusted only when a tab was hit.
        if (tabIndex != -1) {
            tabBar.controller.getHost().adjustLayout();
        }
        // While focused, pressing the open tab or outside every tab requests -1. For example, with
        // pressedIndex 2, pressing tab 2 again shows -1.
        open = tabBar.focused && (tabIndex == tabBar.pressedIndex || tabIndex == -1);
        // In merge mode a miss leaves pressedIndex alone; otherwise pressedIndex follows the
        // press, including -1.
        if (!(!tabBar.controller.isMergeMode() || tabIndex != -1)) {
            tab = -1;
        } else {
            tab = tabIndex;
            tabBar.pressedIndex = tabIndex;
        }
        this.controller.showPanel(open ? -1 : tab);
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        // Clearing the hover index when the pointer leaves removes the hover colouring on the next
        // paint.
        this.tabBar.hoverIndex = -1;
        this.tabBar.repaint();
    }
}
