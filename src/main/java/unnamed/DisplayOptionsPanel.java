/*
 * Builds and backs the display options page: checkboxes and combos for the log entries table and
 * miscellaneous settings, a custom date format field with reset and help icons, and a cell font
 * chooser. buildLayout attaches small listener classes to these widgets and places them in two
 * titled grid-bag panels, but the font combo stays empty until refresh fills it. The font choice
 * is kept in selectedFontChoice as one of three shared static FontEntry objects, and
 * getSelectedFontName and setFontFromName convert it to and from a stored name string. Other code
 * reads and writes each setting through the widget getters.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.DateFormatHelper;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Panel of the "Display option" section, which allows user to:
 * <ul>
 * <li>General Layout
 * <li>Font size and family font
 * <li>Emitters Tree
 * </ul>
 */
public final class DisplayOptionsPanel extends ActionPanel {

	private JCheckBox expandTreeCheckBox = new JCheckBox(
			"Expand emitters tree after file loading");
	private JCheckBox outlineCheckBox = new JCheckBox(
			"Display entries outline on the right");
	private JCheckBox gradientCheckBox = new JCheckBox(
			"Draw background gradient");
	private JCheckBox mergedPathCheckBox = new JCheckBox(
			"Display merged files full path");
	/**
	 * Package-private so CustomDateFormatToggle can read it.
	 */
	JCheckBox customDateFormatCheckBox = new JCheckBox(
			"Display entries date with custom format ");
	private JCheckBox cellBordersCheckBox = new JCheckBox("Draw cell borders");
	private JCheckBox bookmarkNameCheckBox = new JCheckBox(
			"Display bookmark name on tab, instead of file name ");

	/**
	 * Reading the static array here works even though it is declared below, because static
	 * initializers run when the class loads, before any instance field initializer.
	 */
	private JComboBox<Integer> treeFontSizeCombo = new JComboBox<Integer>(
			fontSizes);
	private JComboBox<Integer> cellFontSizeCombo = new JComboBox<Integer>(
			fontSizes);

	/**
	 * Package-private because FontSelectionListener reads its selected item.
	 */
	JComboBox<FontEntry> fontCombo = new JComboBox<FontEntry>();
	/**
	 * Stays null until setFontFromName or a font listener sets it; getSelectedFontName treats null
	 * like the app default.
	 */
	FontEntry selectedFontChoice = null;
	/**
	 * These entries are static, so they are shared by every panel, and callers compare them by
	 * identity rather than by label.
	 */
	static final FontEntry appDefaultFont = new FontEntry("App default", null);
	static final FontEntry monospacedFont = new FontEntry("Monospaced", null);
	static final FontEntry customFont = new FontEntry("Custom...", null);
	/**
	 * Kept so refresh can remove the previous listener before adding a new one, leaving only one
	 * listener on the combo.
	 */
	private ActionListener fontListener = null;

	private static final Integer[] fontSizes = new Integer[18];

	static {
		// Index i holds i + 8, so the 18 entries run from size 8 to size 25.
		for (int i = 0; i < fontSizes.length; i++) {
			fontSizes[i] = i + 8;
		}
	}

	/**
	 * Both this combo and the max levels combo offer the values 1 to 6.
	 */
	private JComboBox<Integer> linesPerCellCombo = new JComboBox<Integer>(
			linesPerCellValues);
	private static final Integer[] linesPerCellValues;
	static {
		linesPerCellValues = new Integer[] { 1, 2, 3, 4, 5, 6 };
	}

	private JComboBox<Integer> maxLevelsCombo = new JComboBox<Integer>(
			maxLevelValues);
	private static final Integer[] maxLevelValues;
	static {
		maxLevelValues = new Integer[] { 1, 2, 3, 4, 5, 6 };
	}

	/**
	 * Eighteen columns wide; package-private so the reset adapter and the toggle can reach it.
	 */
	JTextField dateFormatField = new JTextField(18);

	/**
	 * Only stores the owner; the widgets are placed later by buildLayout.
	 */
	public DisplayOptionsPanel(OptionsDialog owner) {
		super(owner);
	}

	public final void buildLayout() {

		this.setLayout(new BorderLayout());

		// Builds date format reset icon
		JLabel resetIconLabel = new JLabel(GuiHelper.defaultButtonIcon);
		resetIconLabel.setCursor(GuiHelper.handCursor);
		resetIconLabel.setToolTipText("Restore default date format");
		// Pressing the icon puts the default pattern back into the field.
		resetIconLabel.addMouseListener(new DateFormatResetAdapter(this));

		// Shortcut icon
		String modText = KeyEvent.getKeyModifiersText(AppUtils
				.getMenuShortcutMask());
		// Built from the platform menu shortcut modifier; with a modifier text of "Ctrl" it reads
		// "[Ctrl+] and [Ctrl-]".
		String shText = "You can also use the shortcuts [" + modText
				+ "+] and [" + modText
				+ "-] to increase and decrease the font size.";
		JLabel shortcutIcon = new JLabel(GuiHelper.getShortcutIcon());
		shortcutIcon.setCursor(GuiHelper.handCursor);
		shortcutIcon.setBorder(new EmptyBorder(0, 8, 0, 0));
		shortcutIcon.setToolTipText(shText);
		// The same text serves as the tooltip and as the message shown when the icon is pressed.
		shortcutIcon.addMouseListener(new ShortcutHelpAdapter(this, shText));

		// Builds date format help icon
		JLabel helpIconLabel = new JLabel(GuiHelper.helpIcon);
		helpIconLabel.setCursor(GuiHelper.handCursor);
		helpIconLabel.setToolTipText("About date formats");
		helpIconLabel.addMouseListener(new DateFormatHelpAdapter(this));

		// Decorates
		resetIconLabel.setBorder(new EmptyBorder(0, 8, 0, 8));
		helpIconLabel.setBorder(new EmptyBorder(0, 6, 0, 0));

		// Enables the date format field only while the checkbox is selected
		customDateFormatCheckBox
				.addChangeListener(new CustomDateFormatToggle(this));

		// Setting true then false makes sure a change event fires even if the box starts
		// unselected, so the listener greys out the field from the start; setting false alone on
		// an unselected box would fire nothing.
		customDateFormatCheckBox.setSelected(true);
		customDateFormatCheckBox.setSelected(false); // to update
														// dateFormatField grey
														// color

		// Behaviour
		GuiHelper.installUndoRedo(dateFormatField);

		new DateFormatHelper(dateFormatField);

		JButton entriesColumnsButton = new JButton("Entries table columns...");
		// Opens the profiles dialog through ColumnsDialogAction.
		entriesColumnsButton.addActionListener(new ColumnsDialogAction(this));

		// Toolbar button
		JButton customizeToolbarButton = new JButton("Customize toolbar...");

		customizeToolbarButton
				.addActionListener(new ToolbarCustomizeAction(this));

		// Reformats layout
		JPanel dateFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,
				0));
		// Checkbox, field, reset icon and help icon are laid out left to right in this order with
		// no gaps.
		dateFormatPanel.add(customDateFormatCheckBox);
		dateFormatPanel.add(dateFormatField);
		dateFormatPanel.add(resetIconLabel);
		dateFormatPanel.add(helpIconLabel);

		JPanel linesPerCellPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,
				0));
		linesPerCellPanel.add(new JLabel("Lines of text per cell: "));
		linesPerCellPanel.add(linesPerCellCombo);

		JPanel fontChoicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,
				0));
		fontChoicePanel.add(new JLabel("Cells font: "));
		fontChoicePanel.add(fontCombo);
		fontChoicePanel.add(new JLabel(" size: "));
		fontChoicePanel.add(cellFontSizeCombo);
		fontChoicePanel.add(shortcutIcon);
		fontChoicePanel.setBorder(new EmptyBorder(0, 3, 0, 0));

		JPanel treeFontChoicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,
				0, 0));
		treeFontChoicePanel.add(new JLabel("Emitters tree font size: "));
		treeFontChoicePanel.add(treeFontSizeCombo);

		JPanel maxLevelsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		maxLevelsPanel.add(new JLabel("Max. levels per group in log levels slider: "));
		maxLevelsPanel.add(maxLevelsCombo);

		// Layout
		JPanel tableSettingsPanel = new JPanel(new GridBagLayout());
		tableSettingsPanel.setBorder(new CompoundBorder(
				new EmptyBorder(4, 6, 5, 5), new TitledBorder(
						"Log entries table")));

		// One constraints object is reused and mutated between adds, so each setting carries over
		// until changed; the gridwidth of 2 for the date row must go back to 1 below, or the font
		// panel would span both columns.
		int y = 0;
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100;
		c.insets = new Insets(5, 2, 5, 2);
		c.gridx = 0;
		c.gridy = y;
		tableSettingsPanel.add(mergedPathCheckBox, c);
		c.gridx = 1;
		tableSettingsPanel.add(gradientCheckBox, c);

		y++;
		c.gridx = 0;
		c.gridy = y;
		tableSettingsPanel.add(outlineCheckBox, c);
		c.gridx = 1;
		tableSettingsPanel.add(cellBordersCheckBox, c);

		y++;
		c.gridx = 0;
		c.gridy = y;
		c.gridwidth = 2;
		tableSettingsPanel.add(dateFormatPanel, c);

		y++;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = y;
		tableSettingsPanel.add(fontChoicePanel, c);
		c.gridx = 1;
		tableSettingsPanel.add(linesPerCellPanel, c);

		y++;
		c.gridx = 0;
		c.gridy = y;
		// NONE keeps the button at its own width instead of stretching across the column.
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(7, 5, 7, 0);
		tableSettingsPanel.add(entriesColumnsButton, c);

		JPanel miscSettingsPanel = new JPanel(new GridBagLayout());
		miscSettingsPanel.setBorder(new CompoundBorder(new EmptyBorder(8, 6, 5,
				5), new TitledBorder("Miscellaneous")));

		y = 0;
		// Fresh constraints so the NONE fill and wider insets used for the table panel's button do
		// not carry into this panel.
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100;
		c.insets = new Insets(5, 2, 5, 2);
		c.gridx = 0;
		c.gridy = y;
		miscSettingsPanel.add(bookmarkNameCheckBox, c);
		c.gridx = 1;
		miscSettingsPanel.add(treeFontChoicePanel, c);

		y++;
		c.gridx = 0;
		c.gridy = y;
		miscSettingsPanel.add(expandTreeCheckBox, c);
		c.gridx = 1;
		miscSettingsPanel.add(maxLevelsPanel, c);

		y++;
		c.gridx = 0;
		c.gridy = y;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(7, 5, 7, 0);
		miscSettingsPanel.add(customizeToolbarButton, c);

		// Main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(tableSettingsPanel);
		mainPanel.add(miscSettingsPanel);
		// Placing the panels at NORTH keeps them at their preferred height at the top of the page.
		this.add(mainPanel, BorderLayout.NORTH);
	}

	/**
	 * Rebuilds the font combo: updates the two static entries with the current default font and an
	 * 11-point monospace font, refills the model, and swaps in a new FontSelectionListener. The
	 * monospaced entry is added only when createMonospaceFont returns non-null.
	 */
	@Override
	public final void refresh() {
		Font defaultFont = GuiHelper.getDefaultFont();
		Font monospaced = GuiHelper.createMonospaceFont(11);
		appDefaultFont.font = defaultFont;
		monospacedFont.font = monospaced;

		FontItemRenderer cellRenderer = new FontItemRenderer(this, defaultFont);
		fontCombo.setRenderer(cellRenderer);
		DefaultComboBoxModel model = (DefaultComboBoxModel) fontCombo.getModel();
		model.removeAllElements();
		model.addElement(appDefaultFont);
		if (monospaced != null) {
			model.addElement(monospacedFont);
		}
		model.addElement(customFont);

		if (fontListener != null) {
			fontCombo.removeActionListener(fontListener);
		}
		// The stored choice is selected before the new listener is added, so this programmatic
		// selection triggers no FontSelectionListener and cannot open the font chooser.
		fontListener = new FontSelectionListener(this, defaultFont);
		fontCombo.setSelectedItem(selectedFontChoice);
		fontCombo.addActionListener(fontListener);
	}

	/**
	 * Static, so it changes the custom entry for every panel; the label becomes "Custom" once a
	 * font is set, and the renderer then appends the font name.
	 */
	static void setCustomFontChoice(Font font) {
		customFont.font = font;
		customFont.label = font == null ? "Custom..." : "Custom";
	}

	/**
	 * The getters return the widgets themselves, so callers read and write the settings directly
	 * on them.
	 */
	public final JComboBox<Integer> getFontSizeCombo() {
		return cellFontSizeCombo;
	}

	public final JCheckBox getMergedPathCheckBox() {
		return mergedPathCheckBox;
	}

	public final JComboBox<Integer> getLinesPerCellCombo() {
		return linesPerCellCombo;
	}

	public final JComboBox<Integer> getTreeFontSizeCombo() {
		return treeFontSizeCombo;
	}

	public final JComboBox<Integer> getMaxLevelsCombo() {
		return maxLevelsCombo;
	}

	public final JCheckBox getExpandTreeCheckBox() {
		return expandTreeCheckBox;
	}

	public final JCheckBox getOutlineCheckBox() {
		return outlineCheckBox;
	}

	public final JCheckBox getGradientCheckBox() {
		return gradientCheckBox;
	}

	public final JCheckBox getCustomDateFormatCheckBox() {
		return customDateFormatCheckBox;
	}

	public final JTextField getDateFormatField() {
		return dateFormatField;
	}

	public final JCheckBox getBookmarkNameCheckBox() {
		return bookmarkNameCheckBox;
	}

	public final JCheckBox getCellBordersCheckBox() {
		return cellBordersCheckBox;
	}

	/**
	 * Returns an empty string for the app default or no choice, the marker "<<Monospaced>>" for
	 * the monospace entry, and the font name for a custom font; returns null when custom is
	 * selected but has no font yet.
	 */
	public final String getSelectedFontName() {
		if (selectedFontChoice == null || selectedFontChoice == appDefaultFont) {
			return ""; // App default
		} else if (selectedFontChoice == monospacedFont) {
			return "<<Monospaced>>";
		} else if (selectedFontChoice == customFont && customFont.font != null) {
			return customFont.font.getName();
		}
		return null;
	}

	/**
	 * Reverses getSelectedFontName: null or empty selects the app default, the marker selects
	 * monospace, and any other name becomes an 11-point plain custom font, so a stored "Serif"
	 * restores a custom Serif choice.
	 */
	public final void setFontFromName(String fontName) {
		if (fontName == null || fontName.length() == 0) {
			selectedFontChoice = appDefaultFont;
		} else if ("<<Monospaced>>".equals(fontName)) {
			selectedFontChoice = monospacedFont;
		} else {
			setCustomFontChoice(new Font(fontName, Font.PLAIN, 11));
			selectedFontChoice = customFont;
		}
	}
}
