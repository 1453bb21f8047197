package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.LocaleOption;
import com.tortaria.logmx.util.LocaleUtils;
import com.tortaria.logmx.util.gui.DateFormatHelper;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Locale;
import java.util.SortedSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base for the date format tabs. createLocaleBox must run before getSelectedLocale or
 * selectLocale, because it creates localeCombo.
 */
public abstract class DateFormatPanel extends JPanel implements TabReadinessCallback {

	/** Parent dialog */
	protected NewParserDialog formatHelper = null;
	/** Locale selection combo-box */
	private JComboBox<LocaleOption> localeCombo = null;

	protected static final Color validColor = new Color(10, 204, 10);
	/** Background color for all the date format fields : #EBF2F8 */
	public static final Color BACKGROUND = new Color(235, 242, 248);

	/**
	 * Constructor.
	 * @param formatHelper parent dialog
	 */
	protected DateFormatPanel(final NewParserDialog formatHelper) {
		this.formatHelper = formatHelper;
		setOpaque(false);
	}

	/**
	 * Returns the available patterns.
	 * @return the available patterns
	 */
	protected abstract  LogParserPattern[] getItems();

	/**
	 * Applies the given pattern to the date format panel.
	 * @param parser pattern to apply
	 */
	protected abstract void applyItem(LogParserPattern parser);

	/**
	 * Returns the parser implementation.
	 * @return the parser implementation.
	 */
	abstract LogFileParser getParser();

	protected abstract void refresh();

	protected abstract void onShow();

	protected abstract void onHide();

	/**
	 * Builds the column headers: the field names except the first one,
	 * followed by the given header.
	 * @return the column headers
	 */
	public static String[] buildHeaders(String firstHeader) {
		// FIELD_NAMES needs at least 6 names. The result is {FIELD_NAMES[1..5], firstHeader}, so
		// it always has 6 cells.
		String[] fieldNames = com.tortaria.logmx.business.LogEntry.FIELD_NAMES;
		final String[] names = new String[6];
		int index = 0;
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				// do nothing
				continue;
			}
			names[index++] = fieldNames[i];
		}
		names[5] = firstHeader;
		return names;
	}
	public final NewParserDialog getFormatHelper() {
		return formatHelper;
	}

	/**
	 * Every edit in the field runs the given action.
	 */
	static JTextField createTextField(Runnable action) {
		JTextField jtf = new JTextField();
		GuiHelper.installUndoRedo(jtf);
        new DateFormatHelper(jtf);
        jtf.setBackground(BACKGROUND);
        jtf.getDocument().addDocumentListener(com.tortaria.logmx.util.gui.GuiHelper.asDocumentListener(action));
		return jtf;
	}

	/**
	 * Creates the locale selection combo-box.
	 * @return the locale selection combo-box
	 */
	final JPanel createLocaleBox() {
		// used in handler, so final
		final DateFormatPanel self = this;
		final NewParserDialog context = formatHelper;

		SortedSet<LocaleOption> locales = LocaleUtils.getLocaleOptions();
		LocaleOption[] options = new LocaleOption[locales.size()];
    	// The combo lists the options in the set's sorted order.
    	localeCombo = new JComboBox<>(locales.toArray(options));
    	// It starts on the JVM default locale.
    	NewParserDialog.selectLocale(localeCombo, Locale.getDefault());
    	final LocaleCellRenderer renderer = new LocaleCellRenderer();
		localeCombo.setRenderer(renderer);
		localeCombo.addItemListener(new TabReadyItemListener(context, self));
		return NewParserDialog.createLocalePanel(localeCombo);
	}

	final JPanel createDatePanel(JTextField dateText) {
    	JPanel datePanel = new JPanel(new BorderLayout(5, 0));
		datePanel.add(new JLabel("Date format:"), BorderLayout.WEST);
		datePanel.add(dateText, BorderLayout.CENTER);
		final JLabel help = createHelpLabel();
		datePanel.add(help, BorderLayout.EAST);
    	datePanel.setOpaque(false);
		return datePanel;
	}

	/**
	 * Zero vertical weight and the NORTH placement keep both rows at their preferred height, at
	 * the top.
	 */
	static JPanel wrapPanels(JPanel datePanel, JPanel fieldsPanel) {
		JPanel overlaps = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Extra height goes to neither row.
		gbc.weighty = 0.0;
		gbc.weightx = 100.0;
		overlaps.add(datePanel, gbc);
		gbc.gridy = 1;
		overlaps.add(fieldsPanel, gbc);
		overlaps.setOpaque(false);
		JPanel result = new JPanel(new BorderLayout());
		result.add(overlaps, BorderLayout.NORTH);
		result.setOpaque(false);
		return result;
	}

	@Override
	public final void activate() {
		// Whenever this tab becomes ready, the old preview is cleared.
		formatHelper.clearPreview();
	}

	/**
	 * Provides the selected locale in the combo-box.
	 * @return the selected locale in the combo-box.
	 */
	protected final Locale getSelectedLocale() {
		// Assumes an item is selected; createLocaleBox always preselects one.
		return ((LocaleOption) localeCombo.getSelectedItem()).locale;
	}

	/**
	 * Sets the selected locale in the combo-box.
	 * @param locale Locale to apply
	 */
	protected final void selectLocale(final Locale locale) {
		NewParserDialog.selectLocale(localeCombo, locale);
	}

	/**
	 * Creates the help label (to display the date formatter help).
	 * @return the help label (to display the date formatter help)
	 */
	protected final JLabel createHelpLabel() {
		final JLabel help = new JLabel(GuiHelper.helpIcon);
		help.setCursor(GuiHelper.handCursor);
		help.setToolTipText("About date formats");
		help.addMouseListener(new DateFormatHelpListener(this, help));
		return help;
	}
}
