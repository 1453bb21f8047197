package com.tortaria.logmx.util.gui;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.tortaria.logmx.util.AppUtils;

/**
 * A date format checker bound to a text component.
 * 
 * Shows a tooltip with either
 * <ul>
 * <li>if text component is valid: a preview of the provided format; and
 * alternate format if any.
 * <li>if text component is invalid: parse exception
 * </ul>
 * + a list of examples presenting typical format styles.
 */
public class DateFormatHelper {
    /**
     * Read by FocusHandler, which is in the same package.
     */
    JTextComponent textComponent = null;

    /**
     * Stays null until the component first gains focus, so updates made before then do nothing.
     */
    DateFormatTip tooltip = null;

    /**
     * Example date format patterns.
     */
    private static final String formatPatterns[] = { "yyyy/MM/dd HH:mm:ss,SSS Z", "E, MMM d, yy 'at' h:m:s a",
            "hh 'o''clock' a, zzzz" };

    /**
     * Example date formatters, shared by all instances.
     */
    private static final SimpleDateFormat formatters[] = new SimpleDateFormat[formatPatterns.length];
    static {
        for (int i = 0; i < formatters.length; i++) {
            formatters[i] = new SimpleDateFormat(formatPatterns[i]);
        }
    }

    /**
     * Creates new date format helper live-bound to specified text component.
     * This combination provide on-the-fly parse of date format.
     */
    public DateFormatHelper(JTextComponent targetComponent) {
        // Binds live, so every document edit refreshes the tooltip.
        this(targetComponent, true);
    }

    /**
     * @param liveBind
     *            True: On-the-fly parse of date format. False: parse on-demand.
     */
    public DateFormatHelper(JTextComponent targetComponent, boolean liveBind) {
        this.textComponent = targetComponent;

        if (liveBind) {
            // Listen to doc changes, to update tooltip
            DocumentListener liveUpdater = GuiHelper.asDocumentListener(new DocumentUpdater(this));
            this.textComponent.getDocument().addDocumentListener(liveUpdater);
        }

        // Listen to focus changes, to show/hide tooltip
        this.textComponent.addFocusListener(new FocusHandler(this));
    }

    /**
     * Shows/hides the date format tooltip.
     */
    public final void setTooltipVisible(boolean show) {
        if (this.tooltip != null) {
            this.tooltip.setVisibleAtAnchor(show);
        }
    }

    /**
     * @return True if tooltip is currently visible.
     */
    public final boolean isTooltipVisible() {
        boolean isVisible = false;

        if (this.tooltip == null) {
            isVisible = false;
        } else {
            isVisible = this.tooltip.isVisible();
        }

        return isVisible;
    }

    /**
     * Updates content of tooltip, according to current content of text
     * component.
     */
    public final void updateTooltip() {
        // No tooltip exists before the first focus gain, so there is nothing to update.
        if (this.tooltip == null) {
            return;
        }

        // An invalid pattern throws from the SimpleDateFormat constructor, and the message is then
        // shown in red instead.
        try {
            String pattern = this.getPattern();
            String altPattern = this.getAltPattern();

            // An empty pattern is accepted and formats to an empty string, so the preview is
            // skipped below.
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            SimpleDateFormat altFormatter = null;
            // Both null and empty mean there is no alternate format.
            if (altPattern != null && altPattern.length() != 0) {
                altFormatter = new SimpleDateFormat(altPattern);
            }

            StringBuilder tipMessage = new StringBuilder(1024);

            Date now = new Date();

            if (pattern.length() != 0) {
                // Non-empty format string
                tipMessage.append("Current date using this format: <B>");
                // Escaped because quoted literals in a pattern can yield characters that are HTML
                // markup.
                tipMessage.append(AppUtils.escapeHtml(formatter.format(now)));
                tipMessage.append("</B>");

                if (altFormatter != null) {
                    // Has an alternate format
                    if (this.getPrefix() != null) {
                        tipMessage.append(this.getPrefix());
                    }
                    tipMessage.append(" or <B>");
                    tipMessage.append(AppUtils.escapeHtml(altFormatter.format(now)));
                    tipMessage.append("</B>");
                    if (this.getSuffix() != null) {
                        tipMessage.append(this.getSuffix());
                    }
                }

                // Separator
                tipMessage.append("<BR><BR>");
            }

            tipMessage.append("<B>Examples of  ");
            if (pattern.length() != 0) {
                tipMessage.append(" other ");
            }
            tipMessage.append("possible formats:</B><BR>");
            tipMessage.append("<TABLE border=\"0\" cellSpacing=\"0\" cellPadding=\"0\">");

            // Example formatters are shared, so they are rebuilt and used under lock
            synchronized (formatters) {
                for (int i = 0; i < formatters.length; i++) {
                    formatters[i] = new SimpleDateFormat(formatPatterns[i]);
                    tipMessage.append("<TR><TD>");
                    tipMessage.append(formatPatterns[i]);
                    tipMessage.append("</TD>");
                    tipMessage.append("<TD>&nbsp; =&gt; &nbsp;</TD>");
                    tipMessage.append("<TD>");
                    tipMessage.append(formatters[i].format(now));
                    tipMessage.append("</TD></TR>");
                }// for (formatters)
                tipMessage.append("</TABLE>");
            }

            tooltip.showMessage(tipMessage.toString(), true);
        } catch (Exception e) {
            tooltip.showMessage(e.getMessage(), false);
        }

        return;
    }

    /**
     * @return Pattern of date to check. Subclass can override this method to
     *         specify other format pattern.
     */
    public String getPattern() {
        // Override to check text other than the raw component text.
        return this.textComponent.getText();
    }

    /**
     * @return Alternate pattern to check. Subclass can override this method to
     *         specify other alternate pattern.
     */
    public String getAltPattern() {
        return null;
    }

    /**
     * @return Text shown after the main date and before the alternate one, or
     *         null
     */
    public String getPrefix() {
        return null;
    }

    /**
     * @return Text shown after the alternate date, or null
     */
    public String getSuffix() {
        return null;
    }

    /**
     * @return True if should show tooltip when component has received focus.
     *         Subclass can override.
     */
    public boolean isShowOnFocus() {
        return true;
    }
}
