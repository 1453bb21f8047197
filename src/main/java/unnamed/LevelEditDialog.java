/*
 * Modal editor for one log level's name, background color and foreground color. The constructor
 * builds a name field, two color choosers in tabs and a preview. The background chooser has an
 * existing-levels panel as its first tab. Color changes and name edits both end in refreshPreview.
 * showEditor blocks until the dialog closes and reports whether the changes were applied. close
 * writes the field and chooser values into the LogLevel only when not cancelled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class LevelEditDialog extends JDialog {

	/**
	 * Associated level.
	 */
	private LogLevel level = null;

	/**
	 * Confirm button.
	 */
	JButton okButton = null;

	/**
	 * Name field.
	 */
	JTextField nameField = new JTextField();

	/**
	 * Flag to detect cancel action.
	 */
	boolean cancelled = false;

	/**
	 * Background color chooser.
	 */
	private JColorChooser backgroundChooser = null;

	/**
	 * Foreground color chooser.
	 */
	private JColorChooser foregroundChooser = null;

	/**
	 * New preview label.
	 */
	private JLabel newPreview = new JLabel("Test");

	/**
	 * Current preview label.
	 */
	private JLabel currentPreview = new JLabel("Test");

	/**
	 * Message style preview.
	 */
	private JTextArea previewArea = null;

	/**
	 * Creates a new LevelEditDialog object.
	 *
	 * @param parent
	 * @param levelToEdit
	 * @param availableLevels
	 */
	public LevelEditDialog(final OptionsDialog parent, final LogLevel levelToEdit, final Map<String, LogLevel> availableLevels) {
		super(parent, "Log level editor", true);
		level = levelToEdit;

		GuiHelper.trackBackgroundColor(nameField);
		JPanel namePanel = new JPanel(new BorderLayout());
		namePanel.add(new JLabel("Level name: ", SwingConstants.RIGHT), BorderLayout.WEST);
		namePanel.add(nameField, BorderLayout.CENTER);
		namePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Level name"), BorderFactory.createEmptyBorder(4, 4, 4, 4)));

		ExistingLevelsPanel existingsPanel = new ExistingLevelsPanel(this, availableLevels);

		AbstractColorChooserPanel[] panels;
		// Both choosers start from the level's stored colors.
		backgroundChooser = new JColorChooser(level.color);
		// All built-in panels are removed first so the existing-levels panel becomes the first
		// tab. The saved array is then used to add the rest back in their original order, skipping
		// HSV and CMYK.
		for (AbstractColorChooserPanel panel : (panels = backgroundChooser.getChooserPanels())) {
			backgroundChooser.removeChooserPanel(panel);
		}

		backgroundChooser.addChooserPanel(existingsPanel);

		for (AbstractColorChooserPanel panel : panels) {
			if (! "HSV".equals(panel.getDisplayName())
					&& ! "CMYK".equals(panel.getDisplayName())) {
				backgroundChooser.addChooserPanel(panel);
			}
		}

		ColorChangeListener changeListener = new ColorChangeListener(this);
		// An empty panel replaces the chooser's own preview; the preview section below is used
		// instead.
		backgroundChooser.setPreviewPanel(new JPanel());
		backgroundChooser.setBorder(new EmptyBorder(10, 10, 10, 10));
		backgroundChooser.getSelectionModel().addChangeListener(changeListener);

		foregroundChooser = new JColorChooser(level.foregroundColor);
		// The foreground chooser keeps its default panel order, minus HSV and CMYK, and gets no
		// existing-levels panel.
		for (AbstractColorChooserPanel panel : (panels = foregroundChooser.getChooserPanels())) {
			if ("HSV".equals(panel.getDisplayName()) || "CMYK".equals(panel.getDisplayName())) {
				foregroundChooser.removeChooserPanel(panel);
			}
		}

		foregroundChooser.setPreviewPanel(new JPanel());
		foregroundChooser.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The same listener serves both choosers, so a change in either one redraws the whole
		// preview.
		foregroundChooser.getSelectionModel().addChangeListener(changeListener);

		JTabbedPane colorTabs = new JTabbedPane();
		colorTabs.setBorder(new CompoundBorder(new TitledBorder("Level color"), new EmptyBorder(5, 5, 5, 5)));
		colorTabs.addTab("Background color", backgroundChooser);
		colorTabs.addTab("Foreground color", foregroundChooser);

		Border border = BorderFactory.createLineBorder(AppMetalTheme.secondary1, 1);

		JPanel previewPanel = new JPanel(new BorderLayout(4, 4));
		previewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Preview"), BorderFactory.createEmptyBorder(4, 4, 4, 4)));

		newPreview.setHorizontalAlignment(SwingConstants.CENTER);
		newPreview.setOpaque(true);
		newPreview.setBorder(border);

		currentPreview.setHorizontalAlignment(SwingConstants.CENTER);
		currentPreview.setOpaque(true);
		currentPreview.setBorder(border);

		// Set once from the stored colors and never updated, so it stays as the before-image next
		// to the live "New" preview.
		currentPreview.setBackground(level.color);
		currentPreview.setForeground(level.foregroundColor);

		JPanel panel = new JPanel(new GridLayout(2, 2, 2, 4));
		panel.add(new JLabel("New: ", SwingConstants.RIGHT));
		panel.add(newPreview);
		panel.add(new JLabel("Current: ", SwingConstants.RIGHT));
		panel.add(currentPreview);

		boolean gradient = AppOptions.entriesGradient;
		previewArea = new JTextArea("");
		// The property is "true" only when gradient entries are off in the options; otherwise null
		// removes it.
		previewArea.putClientProperty("MXText.noGradient", !gradient ? "true" : null);
		previewArea.setEditable(false);

		previewArea.setBorder(border);

		previewPanel.add(panel, BorderLayout.WEST);
		previewPanel.add(previewArea, BorderLayout.CENTER);

		// Must come after both choosers and previewArea exist, because refreshPreview reads all of
		// them. The name field is still empty here.
		refreshPreview();

		okButton = new JButton("OK");
		// OK starts disabled. ValidateTask, attached below, enables it only while the trimmed name
		// is not empty.
		okButton.setEnabled(false);
		okButton.addActionListener(new ApplyListener(this));

		// Attached before setText, so filling in the initial name is a document change the
		// listener sees.
		nameField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new ValidateTask(this)));
		nameField.setText(level.name);
		// The level named <NO_LEVEL> cannot be renamed; only its colors can change.
		nameField.setEnabled(! "<NO_LEVEL>".equals(level.name));

		DiscardAction cancelAction = new DiscardAction(this, "Cancel");
		JButton cancelButton = new JButton(cancelAction);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		buttonsPanel.setBorder(new EmptyBorder(4, 4, 4, 4));

		JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
		mainPanel.add(namePanel, BorderLayout.NORTH);
		mainPanel.add(colorTabs, BorderLayout.CENTER);
		mainPanel.add(previewPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(new EmptyBorder(8, 8, 0, 8));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

		addWindowListener(new LevelEditorCloseListener(this));

		okButton.setDefaultCapable(true);
		// Enter presses OK as the default button. Escape runs the same cancel action as the Cancel
		// button.
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);

		// The same dimension is used for the starting size and the minimum, so the dialog can grow
		// but never shrinks below 670 by 520.
		final Dimension dim = new Dimension(670, 520);
		setSize(dim);
		setMinimumSize(dim);
		GuiHelper.centerWindowOn(this, parent);
	}

	/**
	 * Updates the preview with the chosen colors and level name.
	 */
	final void refreshPreview() {
		// Reads both choosers' current colors and the untrimmed name text. It is called from the
		// constructor, from the color listener and from ValidateTask.
		newPreview.setBackground(backgroundChooser.getColor());
		newPreview.setForeground(foregroundChooser.getColor());
		previewArea.setBackground(backgroundChooser.getColor());
		previewArea.setForeground(foregroundChooser.getColor());

		previewArea.setText("This is a simple log entry message with level \"" + nameField.getText() + "\"");
	}

	/**
	 * Show up.
	 *
	 * @return true if the level was applied with "OK", false if cancelled
	 */
	public final boolean showEditor() {
		// Reset before showing so an earlier cancel does not carry over. Because the dialog is
		// modal, setVisible blocks until close disposes it or the window is closed.
		cancelled = false;
		setVisible(true);

		if (! cancelled) {
			return true;
		}

		return false;
	}

	/**
	 * Close action; stores the edited values unless cancelled.
	 */
	protected final void close(final boolean cancel) {
		// Records the outcome for showEditor before dispose ends the modal wait. With cancel
		// false, the untrimmed name and both chooser colors replace the level's values.
		cancelled = cancel;

		if (! cancel) {
			level.name = nameField.getText();
			level.color = backgroundChooser.getColor();
			level.foregroundColor = foregroundChooser.getColor();
		}

		dispose();
	}
}
