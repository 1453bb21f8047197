/*
 * Runnable that parses a date text field with the index panel's shared format and colours the
 * field white or red by the outcome. While the panel is syncing dates, it also stores the result
 * as the panel's from or to date.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JTextField;

final class DateFieldUpdater implements Runnable {
    private JTextField field;
    private boolean from;
    private ElasticSearchIndexPanel owner;

    DateFieldUpdater(final ElasticSearchIndexPanel fragment, final JTextField jtextfield, final boolean fromField) {
        this.owner = fragment;
        this.field = jtextfield;
        this.from = fromField;
    }

    @Override
    public final void run() {
        Date date = null;
        final String s = this.field.getText();
        try {
            String str = s;
            // Null, empty or all-whitespace text is not parsed: the date stays null and the field
            // is still marked valid.
            int contentPresent = 0;
            if (s != null) {
                for (int i = 0; i < str.length(); ++i) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        contentPresent = 1;
                        break;
                    }
                }
            }
            if (contentPresent != 0) {
                date = ElasticSearchIndexPanel.dateFormat.parse(s);
            }
            this.field.setBackground(Color.WHITE);
        } catch (ParseException parseexception) {
            parseexception.printStackTrace();
            this.field.setBackground(Color.RED);
            date = null;
        }
        // Outside syncing only the background changes; the panel's dates are left untouched.
        if (!this.owner.syncingDates) {
            return;
        }
        if (this.from) {
            this.owner.fromDate = date;
        } else {
            this.owner.toDate = date;
        }
    }
}
