package com.tortaria.logmx.util;

import java.awt.Window;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * <p>
 * This is a helper class to display messages on Swing dialogs.
 * </p>
 */
public abstract class MessageDialogs {
    
    /**
     * Counts how many dialogs are currently displayed at the same time. Prevents from
     * displaying more than 2 at once.
     */
    private static AtomicInteger openDialogs = new AtomicInteger(0);
    
    public static final void showInfo(String msg, Window parent) {
        show(msg, parent, JOptionPane.INFORMATION_MESSAGE, false);
    }
    
    public static final void showInfoHtml(String msg, Window parent) {
        show(msg, parent, JOptionPane.INFORMATION_MESSAGE, true);
    }
    
    public static final void showWarning(String msg, Window parent) {
        show(msg, parent, JOptionPane.WARNING_MESSAGE, false);
    }
    
    public static final void showWarningHtml(String msg, Window parent) {
        show(msg, parent, JOptionPane.WARNING_MESSAGE, true);
    }
    
    public static final void showError(String msg, Window parent) {
        show(msg, parent, JOptionPane.ERROR_MESSAGE, false);
    }
    
    public static final void showErrorHtml(String msg, Window parent) {
        show(msg, parent, JOptionPane.ERROR_MESSAGE, true);
    }
    
    /**
     * Displays a YES/NO/CANCEL question dialog
     * 
     * @param msg
     * @param parent
     * @return one of the following values:
     * <ul>
     * <li>JOptionPane.YES_OPTION</li>
     * <li>JOptionPane.NO_OPTION</li>
     * <li>JOptionPane.CANCEL_OPTION</li>
     * <li>JOptionPane.OK_OPTION</li>
     * <li>JOptionPane.CLOSED_OPTION</li>
     * </ul>
     */
    public static final int askQuestion(String msg, Window parent) {
        return JOptionPane.showConfirmDialog(parent, msg, "LogMX v8.4.0",
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Displays a custom option dialog
     * 
     * @param msg
     * @param parent
     * @param options
     * @param initChoice
     * @return the index of the chosen option, or JOptionPane.CLOSED_OPTION
     */
    public static final int showOptions(String msg, Window parent, String[] options,
                                                            String initChoice) {
        return JOptionPane.showOptionDialog(parent, msg, "LogMX v8.4.0",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null, options, initChoice);
    }
    
    /**
     * Displays a YES/NO/CANCEL warning dialog
     * 
     * @param msg
     * @param parent
     * @return one of the following values:
     * <ul>
     * <li>JOptionPane.YES_OPTION</li>
     * <li>JOptionPane.NO_OPTION</li>
     * <li>JOptionPane.CANCEL_OPTION</li>
     * <li>JOptionPane.OK_OPTION</li>
     * <li>JOptionPane.CLOSED_OPTION</li>
     * </ul>
     */
    public static final int askWarning(String msg, Window parent) {
        return JOptionPane.showConfirmDialog(parent, msg, "LogMX v8.4.0",
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Displays a YES/NO/CANCEL error dialog
     * 
     * @param msg
     * @param parent
     * @return one of the following values:
     * <ul>
     * <li>JOptionPane.YES_OPTION</li>
     * <li>JOptionPane.NO_OPTION</li>
     * <li>JOptionPane.CANCEL_OPTION</li>
     * <li>JOptionPane.OK_OPTION</li>
     * <li>JOptionPane.CLOSED_OPTION</li>
     * </ul>
     */
    public static final int askError(String msg, Window parent) {
        return JOptionPane.showConfirmDialog(parent, msg, "LogMX v8.4.0",
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Displays the message in a dialog, or prints it in console mode.
     * 
     * @param msg
     * @param parent
     * @param msgType
     * @param isHtml
     */
    private static final void show(String msg, Window parent, int msgType,
                                                            boolean isHtml) {

        // In console mode nothing goes to Swing: information and warnings go to stdout, everything
        // else to stderr.
        if (AppStarter.getInstance().getConsole()) {
            if (isHtml) {
                // Rough html cleaning
                msg = msg.replaceAll("<BR/?>", "\n");
                msg = msg.replaceAll("<A href=\".*?\">(.*?)</A>", "$1");
            }

            PrintStream out;
            String prefix = "";
            if (msgType == JOptionPane.INFORMATION_MESSAGE) {
                out = System.out;
            } else if (msgType == JOptionPane.WARNING_MESSAGE) {
                out = System.out;
                prefix = "** Warning: ";
            } else {
                out = System.err;
                prefix = "** ERROR: ";
            }
            out.println(prefix + msg);
            out.flush();
            return;
        }

        final JComponent msgComp;
        if (isHtml) {
            msgComp = GuiHelper.createHtmlMessage(msg, true, parent);
        } else {
            int cnt = 0;
            boolean multiline = false;
            for (int i = 0; i < msg.length(); ++i) {
                // Counts line breaks; 10 or more makes the message go into a scroll pane capped in
                // height.
                if (msg.charAt(i) == '\n' && ++cnt >= 10) {
                    multiline = true;
                }
            }

            JTextArea txtArea = new JTextArea();
            txtArea.setEditable(false);
            txtArea.setOpaque(false);
            txtArea.setText(msg);
            txtArea.setLineWrap(false);
            // Try to get correct size (based on biggest row)
            txtArea.setSize(txtArea.getPreferredSize().width, 1);
            // Caret at 0 keeps a scrolled message showing its first line.
            txtArea.setCaretPosition(0);

            if (multiline) {
                JScrollPane jsp = new CappedScrollPane(txtArea,
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                jsp.setBorder(null);
                msgComp = jsp;
            } else {
                msgComp = txtArea;
            }
        }

        // Avoid displaying too many dialogs
        int oc = openDialogs.incrementAndGet();
        if (oc <= 2) {
            JOptionPane.showMessageDialog(parent, msgComp,
                "LogMX v8.4.0", msgType);
        }
        // Always decremented, even when nothing was shown, so the count comes back down once
        // dialogs close.
        openDialogs.decrementAndGet();
    }
}
