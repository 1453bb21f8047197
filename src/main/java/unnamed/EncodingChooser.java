package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.business.ByteOrderMark;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.util.AppUtils;

public final class EncodingChooser extends JPanel {

	/** The radio button that selects the default system encoding. */
	private JRadioButton defaultEncodingButton = null;

	/**
	 * The radio button to let the user define a specific encoding string.
	 */
	private JRadioButton specificEncodingButton = new JRadioButton("Use this encoding: ");

	/**
	 * The radio button to let the user define that the current file is
	 * likely to be UTF or Unicode, and to let the appropriate encoding
	 * be automatically detected.
	 */
	private JRadioButton autoDetectButton = new JRadioButton("Auto-detect UTF/Unicode encoding, using detection scope: ");

	/** The combo box to select the target encoding. */
	private JComboBox<SelectableEntry> encodingCombo = null;

	/**
	 * The combo box that should let the user select the scope to allow
	 * when detecting UTF/Unicode encoding ; that combo should always be
	 * enabled if the {@link #autoDetectButton} is selected.
	 */
	private JComboBox<String> scopeCombo = new JComboBox<>(new String[] { "BOM only (header)", "First 1Mb", "First 10Mb", "Full file" });

	/**
	 * Marks the current char set chooser as initialized once the list
	 * of available encodings has been populated.
	 */
	private boolean initialized = false;

	/**
	 * A static table that collects the most common encodings and
	 * associates IDs with their plain English description.
	 */
	private static final Map<String, String> encodingDescriptions = new HashMap<>(16);

	static {
		// Keys are upper case because populateEncodings upper-cases names before the lookup, so
		// "utf-8" still matches "UTF-8".
		encodingDescriptions.put("UTF-8", "Unicode - 8 bits");
		encodingDescriptions.put("UTF-16", "Unicode - 16 bits");
		encodingDescriptions.put("UTF-16LE", "Unicode - 16 bits Little Endian");
		encodingDescriptions.put("UTF-16BE", "Unicode - 16 bits Big Endian");
		encodingDescriptions.put("ISO-8859-1", "Latin-1/Europe");
		encodingDescriptions.put("WINDOWS-1251", "Cyrillic/Russian");
		encodingDescriptions.put("WINDOWS-1252", "Latin/Europe");
		encodingDescriptions.put("GB2312", "Chinese/Japanese");
		encodingDescriptions.put("US-ASCII", "7 bits, obsolete");
		// Put last, so a system default already listed above gets "Local encoding" instead, e.g. a
		// UTF-8 default replaces "Unicode - 8 bits".
		encodingDescriptions.put(AppUtils.getDefaultCharset().name().toUpperCase(), "Local encoding");
	}

	/**
	 * Creates a new encoding panel to set accordingly the encoding for
	 * a given file.
	 *
	 * @param addBackground whether the radio buttons get a white background.
	 * @param border the border to set around all radio buttons in the current
	 *            encoding panel.
	 * @param blockIndent the indent for the radio buttons.
	 */
	public EncodingChooser(boolean addBackground, Border border, int blockIndent) {
		super(new BorderLayout(0, 0));

		Color color = UIManager.getColor("RadioButton.disabledText");

		// A ColoredRadioButton, so its label takes the look and feel's disabled text color when
		// disabled.
		defaultEncodingButton = new ColoredRadioButton(this, "<HTML>" + "Use default system encoding" + "<B> &nbsp;("
			+ AppUtils.getDefaultCharset() + ")</B>" + "</HTML>", color);
		encodingCombo = new EncodingComboBox(this);

		// Adds all radio buttons to a single button group so that
		// only one of these can be selected at a time.

		ButtonGroup group = new ButtonGroup();

		group.add(defaultEncodingButton);
		group.add(specificEncodingButton);
		group.add(autoDetectButton);

		defaultEncodingButton.setBorder(border);
		specificEncodingButton.setBorder(border);
		autoDetectButton.setBorder(border);

		if (addBackground) {
			defaultEncodingButton.setBackground(Color.WHITE);
			specificEncodingButton.setBackground(Color.WHITE);
			autoDetectButton.setBackground(Color.WHITE);
		}

		final RefreshOnChangeListener listener = new RefreshOnChangeListener(this);
		defaultEncodingButton.addItemListener(listener);
		specificEncodingButton.addItemListener(listener);
		autoDetectButton.addItemListener(listener);
		// Listeners are attached first, so this initial selection already passes through them.
		defaultEncodingButton.setSelected(true);

		encodingCombo.setMaximumRowCount(20);
		encodingCombo.setRenderer(new HostEntryRenderer(this));

		// Three rows, one per mode, with each combo on the same row as its radio button.
		final JPanel middlePanel = new JPanel(new GridLayout(3, 1));
		middlePanel.setOpaque(false);
		middlePanel.setBorder(new EmptyBorder(0, blockIndent, 0, 0));

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		panel.add(defaultEncodingButton);
		panel.setOpaque(false);
		middlePanel.add(panel);
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		panel.add(specificEncodingButton);
		panel.add(encodingCombo);
		panel.setOpaque(false);
		middlePanel.add(panel);
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		panel.add(autoDetectButton);
		panel.add(scopeCombo);
		panel.setOpaque(false);
		middlePanel.add(panel);
		add(middlePanel, BorderLayout.CENTER);
	}

	/**
	 * Populates the list of available encodings, depending on the Java
	 * runtime's current configuration, and including the most common
	 * encodings at top of the list.
	 */
	public final void populateEncodings() {
		// Runs once, and later calls keep the existing model and selection.
		if (!initialized) {
			initialized = true;

			final Map<String, Charset> map = AppUtils.getAvailableCharsets();
			final Collection<Charset> collection = map.values();
			// Room for every charset plus the common section and its two headers.
			final List<SelectableEntry> list = new ArrayList<>(collection.size() + 15);

			final List<SelectableEntry> commonEncodings = new ArrayList<>(15);
			// Header entries are built non-selectable, which EncodingComboBox uses to refuse them.
			commonEncodings.add(new SelectableEntry(this, "Common encodings    ", false, null));
			for(Charset current : collection) {
				final String name = current.name();
				final String description = encodingDescriptions.get(name.toUpperCase());
				// Described charsets appear twice: once in the common section, in the order the
				// map yields them, and again in the full list.
				if (description != null) commonEncodings.add(new SelectableEntry(this, name, true, description));

				list.add(new SelectableEntry(this, name, true, null));
			}

			commonEncodings.add(new SelectableEntry(this, "All encodings", false, null));
			// Final order is the "Common encodings" header, the described charsets, the "All
			// encodings" header, then every charset.
			list.addAll(0, commonEncodings);

			final SelectableEntry[] entries = list.toArray(new SelectableEntry[list.size()]);
			final DefaultComboBoxModel<SelectableEntry> model = new DefaultComboBoxModel<>(entries);
			encodingCombo.setModel(model);
			// A plain string, which EncodingComboBox wraps in a selectable entry before selecting.
			encodingCombo.setSelectedItem("UTF-8");
		}
	}

	/**
	 * Gets a summary of the encoding settings for a given file, according
	 * to user's choices as done in the current encoding panel.
	 */
	public final EncodingConfig getEncodingSettings() {
		final EncodingConfig encodingConfig = new EncodingConfig();

		// If no radio button is selected, the returned config keeps its defaults.
		if (defaultEncodingButton.isSelected()) encodingConfig.encoding = EncodingMode.DEFAULT_ENCODING;
		else if (specificEncodingButton.isSelected()) {
			encodingConfig.encoding = EncodingMode.SPECIFIC_ENCODING;
			// The label is the selected entry's toString.
			encodingConfig.label = encodingCombo.getSelectedItem().toString();
		}
		else if (autoDetectButton.isSelected()) {
			encodingConfig.encoding = EncodingMode.AUTO_DETECT;
			// The index follows the scope combo's item order: 0 BOM only, 1 first 1 MB, 2 first 10
			// MB, 3 full file. Anything else, such as -1, falls back to BOM only.
			switch(scopeCombo.getSelectedIndex()) {
				case 1: {
					encodingConfig.bomMode = ByteOrderMark.FIRST_1_MB;
					break;
				}
				case 2: {
					encodingConfig.bomMode = ByteOrderMark.FIRST_10_MB;
					break;
				}
				case 3: {
					encodingConfig.bomMode = ByteOrderMark.FULL_FILE;
					break;
				}
				case 0 : default : {
					encodingConfig.bomMode = ByteOrderMark.BOM_ONLY;
					break;
				}
			}
		}
		return encodingConfig;
	}

	/**
	 * Configures the encoding settings of the current radio buttons, for
	 * a specific log file.
	 *
	 * @param settings the settings to configure graphically, i.e. within
	 *            the current panel.
	 */
	public final void setEncodingSettings(EncodingConfig settings) {
		// A null config selects the default encoding, and any mode other than default or specific
		// is shown as auto-detect.
		if (settings == null) defaultEncodingButton.setSelected(true);
		else if (settings.encoding == EncodingMode.DEFAULT_ENCODING) defaultEncodingButton.setSelected(true);
		else if (settings.encoding == EncodingMode.SPECIFIC_ENCODING) {
			specificEncodingButton.setSelected(true);
			encodingCombo.setSelectedItem(settings.label);
		}
		else {
			autoDetectButton.setSelected(true);
			// Inverse of the index mapping in getEncodingSettings, so an unknown scope selects BOM
			// only.
			if (settings.bomMode == ByteOrderMark.FIRST_1_MB) scopeCombo.setSelectedIndex(1);
			else if (settings.bomMode == ByteOrderMark.FIRST_10_MB) scopeCombo.setSelectedIndex(2);
			else if (settings.bomMode == ByteOrderMark.FULL_FILE) scopeCombo.setSelectedIndex(3);
			else scopeCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Set the enabled status of this panel and propagates this event to
	 * its components.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		defaultEncodingButton.setEnabled(enabled);
		specificEncodingButton.setEnabled(enabled);
		autoDetectButton.setEnabled(enabled);
		encodingCombo.setEnabled(enabled);
		scopeCombo.setEnabled(enabled);

		// Always ensure the combo box and the scope combo box are in
		// a valid state, i.e. all non-selected radio buttons should
		// have the "other" combo disabled.

		updateEnabledState();
	}

	/**
	 * Returns a reference to the 'Default' button in the current encoding
	 * chooser.
	 */
	public final JRadioButton getDefaultButton() {
		return defaultEncodingButton;
	}

	/**
	 * Enables each combo box only when its radio button is selected.
	 */
	public final void updateEnabledState() {
		// Each combo follows the selection of its own radio button, while the panel is enabled.
		scopeCombo.setEnabled(isEnabled() && autoDetectButton.isSelected());
		encodingCombo.setEnabled(isEnabled() && specificEncodingButton.isSelected());
	}
}
