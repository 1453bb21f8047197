package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Counter shown in the auto-refresh toolbar of a tab. It is also updated by the alert threads, so
 * every change is shown on the event thread.
 */
public final class EntryCounter extends JLabel {

    private int count = 0;

    public EntryCounter() {
        super("0");
        setBorder(new EmptyBorder(0, 4, 0, 4));
    }

    public final synchronized void setCount(int count) {
        this.count = count;
        // The value itself is passed, so the label shows this call's count even if another thread
        // changes the field before the event thread runs.
        refresh(count);
    }

    public final synchronized void reset() {
        setCount(0);
    }

    public final synchronized void increment() {
        // Synchronized, so increments from several alert threads are not lost.
        setCount(this.count + 1);
    }


    private void refresh(final int value) {
        SwingUtilities.invokeLater(() -> setText(String.valueOf(value)));
    }
}
