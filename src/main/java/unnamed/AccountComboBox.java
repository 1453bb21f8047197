package unnamed;

import com.tortaria.logmx.util.gui.ComboTextField;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A login field with a button listing the known accounts: the login/host pairs stored for the
 * protocol, under a header, and the other known logins under another header. Picking an entry
 * tells the registered listeners.
 */
final class AccountComboBox extends JPanel implements ActionListener {

    private final ComboTextField textField = new ComboTextField();
    private final JButton arrowButton = new BasicArrowButton(BasicArrowButton.SOUTH);
    /**
     * The listeners are called in the order they were added.
     */
    private final List<SelectionListener> listeners = new ArrayList<SelectionListener>(1);

    /** Headers (expressions) and accounts, in display order. */
    private FilterSpec[] accounts = new FilterSpec[0];

    AccountComboBox(FilterSpec[] accounts) {
        super(new BorderLayout(0, 0));
        add(this.textField, BorderLayout.CENTER);
        add(this.arrowButton, BorderLayout.EAST);
        this.arrowButton.setToolTipText("Known accounts");
        this.arrowButton.addActionListener(this);
        setAccounts(accounts);
    }

    /**
     * @return the login field
     */
    final ComboTextField getTextField() {
        return this.textField;
    }

    final void addLoginChangeListener(SelectionListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Replaces the listed accounts; the button is enabled only if one can be picked.
     */
    final void setAccounts(FilterSpec[] accounts) {
        // A null array is taken as no accounts, so the loops below never see a null array.
        this.accounts = accounts == null ? new FilterSpec[0] : accounts;
        // Entries with an expression are headers and cannot be picked. The button is enabled only
        // if at least one entry is not a header.
        boolean any = false;
        for (FilterSpec account : this.accounts) {
            any |= !account.hasExpression;
        }
        this.arrowButton.setEnabled(any);
    }

    /**
     * Shows the known accounts below the login field.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new popup is built on each press, so it always shows the accounts of the latest
        // setAccounts call.
        JPopupMenu popup = new JPopupMenu();
        for (final FilterSpec account : this.accounts) {
            if (account.hasExpression) {
                JLabel header = new JLabel(account.toString());
                header.setFont(header.getFont().deriveFont(Font.BOLD));
                popup.add(header);
                continue;
            }
            // Flags of the stored account: excluded marks a password, pinned a private key.
            Icon icon = account.pinned ? GuiHelper.keyIcon : (account.excluded ? GuiHelper.passwordIcon : null);
            JMenuItem item = new JMenuItem(account.toString(), icon);
            // Each item captures its own account, and picking it goes through select.
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    select(account);
                }
            });
            popup.add(item);
        }
        // Shown at the left edge, just below the field, because y is the panel height.
        popup.show(this, 0, getHeight());
    }

    private void select(FilterSpec account) {
        for (SelectionListener listener : this.listeners) {
            listener.onSelect(account);
        }
        // Focus returns to the login field only after every listener has run.
        this.textField.requestFocusInWindow();
    }
}
