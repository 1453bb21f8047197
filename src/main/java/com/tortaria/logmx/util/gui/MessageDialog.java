/*
 * Modal message box with an icon, text, a "don't ask again" check box and either Yes/No/Cancel or
 * OK buttons. The constructor builds the chosen buttons, sets the default button and Escape
 * binding, then centres on the owner. showDialog blocks while the dialog is open; actionPerformed
 * records the pressed button and disposes, so showDialog returns that choice and isDontAskAgain
 * can be read afterwards.
 */
package com.tortaria.logmx.util.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import unnamed.UiUtils;

public final class MessageDialog extends JDialog implements ActionListener {
    public final static int YES_OPTION = 0;
    public final static int NO_OPTION = 1;
    public final static int CANCEL_OPTION = 2;
    public final static int OK_OPTION = 3;

    private JButton yesButton = null;
    private JButton noButton = null;
    private JButton cancelButton = null;
    private JButton okButton = null;

    private JCheckBox dontAskCheckBox = null;

    /**
     * Stays -1 when the dialog is closed without any of the four buttons reaching actionPerformed,
     * e.g. through the window's close control.
     */
    public int result = -1;

    public MessageDialog(JFrame owner, String msg, String titleMsg, boolean hasCancel, boolean isWarn, ImageIcon icon) {
        super(owner, titleMsg, true);

        CancelAction cancelAction = new CancelAction(this, "Cancel");

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Yes/No/Cancel mode; otherwise only OK. Buttons not created stay null, which the identity
        // checks in actionPerformed tolerate.
        if (hasCancel) {
            yesButton = new JButton("Yes");
            noButton = new JButton("No");
            // Cancel shares the Escape key action; it also gets this listener so a click records
            // CANCEL_OPTION.
            cancelButton = new JButton(cancelAction);

            yesButton.addActionListener(this);
            noButton.addActionListener(this);
            cancelButton.addActionListener(this);

            // Created in both branches so isDontAskAgain can always read it.
            dontAskCheckBox = new JCheckBox("Don't ask me again");

            buttonPanel.add(yesButton);
            buttonPanel.add(noButton);
            buttonPanel.add(cancelButton);
        } else {
            okButton = new JButton("OK");
            okButton.addActionListener(this);
            dontAskCheckBox = new JCheckBox("Don't bother me again");
            buttonPanel.add(okButton);
        }

        JTextArea mesgArea = new JTextArea(msg);
        mesgArea.setEditable(false);
        mesgArea.setOpaque(false);
        mesgArea.putClientProperty("MXText.noGradient", "true");

        JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
        contentPanel.add(new JLabel(icon), BorderLayout.WEST);
        contentPanel.add(mesgArea, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 5, 8));

        JPanel checkBoxPanel = new JPanel(new BorderLayout());
        checkBoxPanel.add(dontAskCheckBox, BorderLayout.WEST);
        checkBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        getContentPane().add(contentPanel, BorderLayout.NORTH);
        getContentPane().add(checkBoxPanel, BorderLayout.CENTER);

        // Enter triggers the root pane's default button, so it selects Yes or OK.
        if (hasCancel) {
            yesButton.setDefaultCapable(true);
            getRootPane().setDefaultButton(yesButton);
        } else {
            okButton.setDefaultCapable(true);
            getRootPane().setDefaultButton(okButton);
        }
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);

        setResizable(false);
        pack();

        // center the message box on the owner window
        if (owner != null) {
            GuiHelper.centerWindowOn(this, owner);
        }

    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Matched by reference against the button fields; e.g. a click on No sets result to 1
        // before dispose ends the modal wait.
        if (e.getSource() == yesButton) {
            result = YES_OPTION;
        } else if (e.getSource() == noButton) {
            result = NO_OPTION;
        } else if (e.getSource() == cancelButton) {
            result = CANCEL_OPTION;
        } else if (e.getSource() == okButton) {
            result = OK_OPTION;
        } else {
            System.err.println("Unknown source: " + e.getSource());
        }
        // Disposing ends the blocking setVisible call in showDialog.
        dispose();
    }

    /**
     * setVisible(true) blocks here because the dialog is modal, so result is read only after a
     * button or close ends it.
     */
    public final int showDialog() {
        setVisible(true);
        return result;
    }

    /**
     * Meaningful after showDialog returns; reflects the check box in either mode.
     */
    public final boolean isDontAskAgain() {
        return dontAskCheckBox.isSelected();
    }
}
