package unnamed;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Base for titled white option panels; subclasses implement onShow and may override the show,
 * hide, deselect and reset hooks, which do nothing here.
 */
public abstract class TitledOptionsPanel extends JPanel {
    protected static final Border sectionBorder;

    static {
        sectionBorder = (Border)new EmptyBorder(2, 2, 2, 2);
    }

    protected TitledOptionsPanel(final LayoutManager layoutmanager, final String s) {
        super();
        this.setLayout(layoutmanager);
        // The outer empty border leaves 1 px above and 6 px on the other sides of the titled
        // frame.
        this.setBorder(new CompoundBorder(new EmptyBorder(1, 6, 6, 6), new TitledBorder(s)));
        this.setBackground(Color.WHITE);
        this.setOpaque(true);
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    /**
     * Turns the option of this panel off, as when it can't be combined with another option.
     */
    public void deselect() {
    }

    /**
     * Puts the panel back to its default values, as when no metadata is loaded.
     */
    public void reset() {
    }

    abstract void onShow();
}
