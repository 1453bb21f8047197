package com.tortaria.logmx.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * A windows that resembles to a tooltip.
 * 
 * Usage:
 * 
 * 1. Create new tooltip window, specifying its anchor component.
 * 
 * 2. setMessage() content
 * 
 * 3. optionally addComponent()
 * 
 * 4.1. setVisibleAtAnchor(true) to move the window at the right place and
 * display the tooltip.
 * 
 * 4.2. And setVisibleAtAnchor(false) to hide the tip.
 */
public class TooltipWindow extends JFrame {
    /**
     * Anchor component, which defines how and where window is displayed.
     */
    private final JComponent anchor;

    /**
     * HTML text panel, displaying message.
     */
    private JTextComponent messageView = null;

    /**
     * Font of tooltip.
     */
    private final Font tipFont;

    /**
     * Color of text in message area, as an HTML-style color string.
     */
    private String colorStyle = null;

    /**
     * Two-row grid holding the close icon, then at most one added component.
     */
    private JPanel contentPanel = null;

    /**
     * True when tooltip is aligned below anchor, false for above.
     */
    private boolean belowAnchor = true;

    /**
     * Vertical offset of tooltip.
     */
    private int verticalOffset = 2;

    /**
     * @param anchorGui
     *            Component which defines how and where the window is
     *            displayed.
     */
    public TooltipWindow(JComponent anchorGui) {
        this.anchor = anchorGui;

        // GridLayout(2, 1) sizes its rows for two components, close icon plus one extra.
        this.contentPanel = new JPanel(new GridLayout(2, 1, 0, 2));
        JPanel eastPanel = new JPanel(new BorderLayout(0, 0));
        JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
        contentPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
        contentPanel.setOpaque(false);
        eastPanel.setOpaque(false);
        eastPanel.add(contentPanel, BorderLayout.NORTH);
        this.messageView = GuiHelper.createHtmlPane();
        this.messageView.setBorder(new EmptyBorder(1, 4, 4, 3));

        centerPanel.add(this.messageView, BorderLayout.CENTER);
        centerPanel.add(eastPanel, BorderLayout.EAST);

        JLabel closeButton = new JLabel(GuiHelper.closeIcon);
        closeButton.setOpaque(false);
        closeButton.setCursor(GuiHelper.handCursor);
        closeButton.addMouseListener(new CloseOnClickListener(this));
        this.contentPanel.add(closeButton);

        UIDefaults defaultTs = UIManager.getDefaults();
        this.tipFont = defaultTs.getFont("ToolTip.font");
        Border tipBorder = defaultTs.getBorder("ToolTip.border");
        Color tipFgColor = defaultTs.getColor("ToolTip.foreground");
        // HTML cannot use a Color object directly; for example, a foreground of (0,0,0) becomes
        // "rgb(0,0,0)".
        this.colorStyle = tipFgColor == null ? "black" : "rgb(" + tipFgColor.getRed() + "," + tipFgColor.getGreen()
                + "," + tipFgColor.getBlue() + ")";

        centerPanel.setOpaque(true);
        centerPanel.setBorder(tipBorder);
        centerPanel.setBackground(defaultTs.getColor("ToolTip.background"));
        this.getContentPane().setLayout(new BorderLayout(2, 2));
        this.getContentPane().add(centerPanel, BorderLayout.CENTER);

        this.setUndecorated(true);
        // Not focusable, so showing the tip does not take focus from the anchor and set off its
        // focusLost.
        this.setFocusableWindowState(false);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setAlwaysOnTop(true);

        return;
    }

    /**
     * @param message
     *            Message to display in the content area, as HTML
     * @param messageStyle
     *            CSS style of the message body; null for the default text
     *            color.
     */
    public final void setMessage(String message, String messageStyle) {
        if (tipFont != null) {
            // Wrapped in a DIV so the HTML pane uses the look-and-feel tooltip font and size.
            message = "<DIV style=\"font-family:" + tipFont.getFontName() + "; font-size:" + tipFont.getSize()
                    + "pt\">" + message + "</DIV>";
        }

        if (messageStyle == null) {
            messageStyle = "color: " + this.colorStyle;
        }

        // A caller-given style replaces the default color and does not add to it.
        String htmlText = "<HTML><BODY style=\"" + messageStyle + "\">" + message + "</BODY></HTML>";
        this.messageView.setText(htmlText);

        // Packed once now, then again after pending layout events, since the HTML size may only be
        // known after layout.
        this.pack();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
                pack();
                return;
            }
        });

        return;
    }

    /**
     * Adds specified component to dialog.
     */
    public final void addComponent(JComponent component) {
        this.contentPanel.add(component);
        return;
    }

    /**
     * Sets placement of tooltip, relative to anchor.
     * 
     * By default: below & left aligned.
     */
    public final void placeAbove(boolean above, int horizAlign) {
        // Parameters are currently ignored: always placed above, left-aligned
        belowAnchor = false;
        // Pulls the window up 50 pixels from the anchor's top edge.
        verticalOffset = -50;

    }

    /**
     * Shows/hides the tooltip, according to anchor component.
     */
    public final void setVisibleAtAnchor(boolean show) {
        // getLocationOnScreen requires the anchor to be showing on screen.
        if (show) {
            // Locate anchor position on screen
            Point location = this.anchor.getLocationOnScreen();
            if (this.belowAnchor) {
                // Below placement starts at the anchor's bottom edge; the 2 pixel default offset
                // is added next.
                location.y += this.anchor.getHeight();
            }

            location.y += this.verticalOffset;
            this.setLocation(location);
        }

        // Show popup window
        this.setVisible(show);

        return;
    }
}// TooltipWindow
