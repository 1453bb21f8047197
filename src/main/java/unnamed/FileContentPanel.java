/*
 * Read-only, word-wrapping text panel titled "File content" whose width follows its owner dialog:
 * the preferred, minimum and maximum sizes all use one width, a fifth of the dialog's width but
 * never under 150 pixels.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

final class FileContentPanel extends JPanel {
    private JTextArea textArea = new JTextArea();
    private final JDialog owner;

    public FileContentPanel(JDialog owner) {
        super(new BorderLayout());
        this.owner = owner;
        add(textArea, "Center");
        setBorder(new TitledBorder("File content"));
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension preferredSize;
        (preferredSize = super.getPreferredSize()).width = Math.max(150, (int)(((double)this.owner.getWidth()) * 0.2D));
        return preferredSize;
    }

    /**
     * Minimum and maximum both return the preferred size, so layouts that honour them cannot
     * resize the panel.
     */
    @Override
    public final Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    @Override
    public final Dimension getMaximumSize() {
        return this.getPreferredSize();
    }

    public final void setContent(String text) {
        this.textArea.setText(text);
    }
}
