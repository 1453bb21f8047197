package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * <p>
 * One predefined interval of the {@link DateRangePicker}, shown as a link: clicking it hands the
 * interval computed at that instant to the picker's listener and closes the picker.
 *
 */
abstract class PeriodLabel extends JLabel {

    /**
     * <p>
     * The picker this item belongs to.
     */
    final DateRangePicker owner;

    private final String label;

    PeriodLabel(DateRangePicker owner, String label) {
        super(label);
        this.owner = owner;
        this.label = label;
        // Not opaque, so the picker's background shows behind the item.
        this.setOpaque(false);
        this.setBorder(new EmptyBorder(1, 6, 1, 6));
        this.setCursor(GuiHelper.handCursor);
        this.addMouseListener(new PeriodMouseListener(this));
    }

    /**
     * <p>
     * Returns a new provider of this item's interval.
     * @return the provider, asked when the item is clicked.
     */
    abstract DateRangeProvider createRange();

    /**
     * <p>
     * Underlines the item while the mouse is over it.
     * @param hover <code>true</code> when the mouse enters the item.
     */
    final void setHover(boolean hover) {
        // Hover wraps the label in HTML to underline it; leaving restores the plain text.
        setText(hover ? "<HTML><U>" + this.label + "</U></HTML>" : this.label);
    }

    /**
     * <p>
     * Hands this item's interval to the picker's listener and closes the picker.
     */
    final void pick() {
        // The interval is computed at click time, so relative periods are measured from the moment
        // of the click.
        Date[] range = createRange().getRange();
        // The picker is hidden before the listener runs, so the listener already sees it closed.
        this.owner.setVisible(false);
        this.owner.callback.rangeSelected(range);
    }

    /**
     * <p>
     * Mouse handling of a {@link PeriodLabel}.
     */
    private static final class PeriodMouseListener extends MouseAdapter {
        private final PeriodLabel item;

        PeriodMouseListener(PeriodLabel item) {
            this.item = item;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            this.item.setHover(true);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            this.item.setHover(false);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Clicks with other buttons do nothing.
            if (e.getButton() == MouseEvent.BUTTON1)
                this.item.pick();
        }
    }
}
