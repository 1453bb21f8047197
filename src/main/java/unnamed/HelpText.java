/*
 * Read-only, word-wrapped text area in a scroll pane that scrolls vertically only; its background
 * copies a new JPanel's so the text matches the surrounding panels.
 */
package unnamed;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class HelpText extends JScrollPane
{
    public HelpText(String content)
    {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        JTextArea text = new PreferredSizeTextArea(this, content);
        text.setBackground((new JPanel()).getBackground());
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        setViewportView(text);
    }
}
