/*
 * Handles clicks on the socket configuration table. In a framework column whose JARs are marked
 * missing for that row's profile, it opens the matching Deserializer information; any other click
 * does nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SocketConfigClickListener
extends MouseAdapter {
    private SocketConfigTable table;

    SocketConfigClickListener(SocketConfigTable table) {
        this.table = table;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        int row = this.table.rowAtPoint(event.getPoint());
        int stc = this.table.columnAtPoint(event.getPoint());
        // The table has no row sorter, so the view row is also the model row, and column -1
        // returns the whole profile.
        SocketAppenderProfile r = (SocketAppenderProfile)this.table.model.getValueAt(row, -1);
        if (stc == 1) {
            if (r.logbackJarsMissing) {
                Deserializer.showLogbackJarsInfo();
            }
        } else if (stc == 2) {
            if (r.log4j1JarsMissing) {
                Deserializer.showLog4j1JarsInfo();
            }
        } else if (stc == 3) {
            if (r.log4j2JarsMissing) {
                Deserializer.showLog4j2JarsInfo();
            }
        }
    }
}
