package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.managers.FTPDirectoryManager;
import com.tortaria.logmx.mgr.managers.FTPFileManager;
import com.tortaria.logmx.mgr.managers.FTPSDirectoryManager;
import com.tortaria.logmx.mgr.managers.FTPSFileManager;
import com.tortaria.logmx.mgr.managers.HTTPFileManager;
import com.tortaria.logmx.mgr.managers.HTTPSFileManager;
import com.tortaria.logmx.mgr.managers.HTTPSServerManager;
import com.tortaria.logmx.mgr.managers.HTTPServerManager;
import com.tortaria.logmx.mgr.managers.LocalDirectoryManager;
import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.mgr.managers.SCPFileManager;
import com.tortaria.logmx.mgr.managers.SFTPDirectoryManager;
import com.tortaria.logmx.mgr.managers.SFTPFileManager;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.AnimatedIcon;
import com.tortaria.logmx.util.gui.OwnedDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Open logs wizard. 
 */
public final class OpenLogsWizard extends OwnedDialog {

	/** Current wizard page. */
	WizardPage currentPage = null;

	/**
	 * Flag given to {@link #showWizard(boolean)}: when set, closing the wizard from its first page
	 * blinks the startup check box instead (unless that box is checked).
	 */
	boolean displayRequested = false;

	/** Title label. */
	private JLabel titleLabel = new JLabel();

	/** Step1 label. */
	private JLabel step1Label = new JLabel("Step 1: Choose where your logs are located (Log Manager)");

	/** Step2 label. */
	private JLabel step2Label = new JLabel("Step 2: Choose how your logs are formatted (Log Parser)");

	/** Manager arrow label. */
	private JLabel managerValueLabel = new JLabel();

	/** Parser arrow label. */
	private JLabel parserArrowLabel = new JLabel();

	/** Manager name label. */
	private JLabel managerNameLabel = new JLabel();

	/** Parser name label. */
	private JLabel parserNameLabel = new JLabel();

	/** "Do not display the wizard at startup" check box. */
	JCheckBox doNotShowCheckBox = new JCheckBox("Do not display this Wizard at startup");

	/** Back button. */
	private JButton backButton = new JButton("< Back");

	/** Next button. */
	private JButton nextButton = new JButton("Next >");

	/** Selected manager. */
	private LogFileManager selectedManager = null;

	/** Selected parser name. */
	private String selectedParserName = null;

	/** Page panel. */
	private JPanel pagePanel = null;

	/** Selected item. */
	WizardItem selectedItem = null;

	/** Base font. */
	private final Font baseFont;

	/** Bold version of base font. */
	private final Font boldFont;

	/** Wizard instance. */
	private static OpenLogsWizard instance = null;

	/** "Tip" icon. */
	private static final ImageIcon tipIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_tip.png"));

	/** "Other locations" icon. */
	private static final ImageIcon otherLocationsIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_other_locations.png"));

	/** "Parser" icon. */
	private static final ImageIcon parserIcon = new ImageIcon(UiUtils.resolvePicsPath("item_icon_parsers.png"));

	/** Header icon. */
	static final ImageIcon headerIcon = new ImageIcon(UiUtils.resolvePicsPath("open_logs_wizard_header.png"));

	/** "Bullet Triangle" icon. */
	private static final ImageIcon bulletTriangleIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_bullet_triangle.png"));

	/** "Bullet Arrow" icon. */
	private static final ImageIcon bulletArrowIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_bullet_arrow.png"));

	/** "Bullet OK" icon. */
	private static final ImageIcon bulletOkIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_bullet_ok.png"));

	/** "Bullet Empty" icon. */
	private static final ImageIcon bulletEmptyIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_bullet_empty.png"));

	/** Parser file icon. */
	private static final ImageIcon parserFileIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_parser.png"));

	/**
	 * Creates a new wizard.
	 */
	@SuppressWarnings("serial")
	public OpenLogsWizard() {
		super(MainFrame.getInstance(), "Open logs wizard");

		/*
		 header panel (NORTH)
		  -> title label
		  -> "step1Label" panel (step 1 label + arrow + manager name)
		  -> "step2Label" panel (step 2 label + arrow + parser name)
		 CENTER
		  -> title label
		  -> page panel
		 WEST
		  -> Introduction text
		  -> Help link
		 SOUTH
		  -> "do not display at startup" check box
		  -> Back|Next|Close buttons
		*/

		/*
		 * Header panel.
		 */
		final OpenLogsWizard parentWindow = this;
		// The header is fixed at 72 pixels high. A width of -1 leaves the width to the layout.
		final JPanel headerPanel = GuiHelper.createPanel(-1, 72, new BorderLayout(0, 0),
			new CornerIconPainter(parentWindow), true);

		headerPanel.setBorder(GuiHelper.getSunkenBorder());
		headerPanel.setBackground(Color.WHITE);
		headerPanel.setOpaque(true);

		// Title label.
		JLabel title = new JLabel("Open logs wizard");

		JPanel stepPanel = new JPanel(new GridLayout(2, 1, 2, 0));
		stepPanel.setOpaque(false);

		// Defines the fonts.
		this.baseFont = title.getFont();
		// Both fonts come from the default JLabel font, so every other size below is a multiple of
		// that base size.
		this.boldFont = baseFont.deriveFont(Font.BOLD);

		// Title label font.
		title.setFont(boldFont.deriveFont(baseFont.getSize() * 1.8f));

		// Labels settings.
		title.setBorder(new EmptyBorder(6, 9, 0, 0));
		EmptyBorder arrowBorder = new EmptyBorder(0, 7, 0, 6);
		managerValueLabel.setBorder(arrowBorder);
		parserArrowLabel.setBorder(arrowBorder);
		managerNameLabel.setFont(boldFont);
		parserNameLabel.setFont(boldFont);

		// Step1 panel.
		JPanel step1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		step1Panel.setOpaque(false);
		step1Panel.add(step1Label);
		step1Panel.add(managerValueLabel);
		step1Panel.add(managerNameLabel);

		// Step2 panel.
		JPanel step2Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		step2Panel.setOpaque(false);
		step2Panel.add(step2Label);
		step2Panel.add(parserArrowLabel);
		step2Panel.add(parserNameLabel);

		// Border.
		step1Label.setBorder(new EmptyBorder(0, 20, 0, 0));
		step2Label.setBorder(new EmptyBorder(0, 20, 3, 0));

		// Add steps to "stepPanel".
		stepPanel.add(step1Panel);
		stepPanel.add(step2Panel);

		// Adds title label to header.
		headerPanel.add(title, BorderLayout.NORTH);

		// Adds inner panel to header.
		headerPanel.add(stepPanel, BorderLayout.SOUTH);

		/*
		 * Content panel (side).
		 */
		final JPanel contentPanel =
				GuiHelper.createPanel(210, -1, new GridBagLayout(), new ContentPanelFactory(parentWindow), false);

		contentPanel.setOpaque(true);
		contentPanel.setBorder(GuiHelper.getEtchedBorder());

		// Text.
		final JTextPane introText = createIntroPane();
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 100;

		contentPanel.add(introText, constraints);

		// The help link goes on the row below the intro text and reuses the same fill and weight.
		constraints.gridy = 1;

		// "Need help?" link.
		final JLabel linkLabel = new JLabel(
				"<HTML><U>Need help to set up LogMX?</U></HTML>",
				new ImageIcon(UiUtils.resolvePicsPath("gfx_life_belt.png")),
				JLabel.LEFT);
		linkLabel.setForeground(Color.BLUE);
		linkLabel.setCursor(GuiHelper.handCursor);
		linkLabel.addMouseListener(new HelpLinkMouseListener(parentWindow));

		contentPanel.add(linkLabel, constraints);

		/*
		 * Wizard panel (center).
		 */
		JPanel wizardPanel = new JPanel(new BorderLayout());
		wizardPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// "Title" label.
		titleLabel.setFont(boldFont.deriveFont(baseFont.getSize() * 2f));
		titleLabel.setForeground(new Color(70, 70, 70));

		// Adds label to wizard panel.
		wizardPanel.add(titleLabel, BorderLayout.NORTH);

		// Page panel.
		pagePanel = new JPanel(new GridBagLayout());

		// Adds the page panel to the wizard.
		wizardPanel.add(pagePanel, BorderLayout.CENTER);

		// Views the first page.
		resetWizard();

		/*
		 * Buttons panel (south).
		 */
		nextButton.setEnabled(false);
		backButton.addActionListener(new BackListener(parentWindow));
		nextButton.setEnabled(false);
		nextButton.addActionListener(new NextListener(parentWindow));

		// "Do not show at the next startup" check box.
		doNotShowCheckBox.setFont(boldFont.deriveFont(boldFont.getSize() * 1.5f));
		doNotShowCheckBox.setForeground(new Color(0, 0, 160));
		// The check box is the inverse of the option: checked means the wizard is not displayed at
		// startup.
		doNotShowCheckBox.setSelected(!AppOptions.displayWizardAtStartup);
		doNotShowCheckBox.setToolTipText("You can always start this Wizard using \"File\" > \"Open logs wizard...\"");

		doNotShowCheckBox.addItemListener(new SkipStartupListener(parentWindow));

		WizardCloseAction closeAction = new WizardCloseAction(parentWindow, "Close");
		JButton closeButton = new JButton(closeAction);

		// Next is the default button, so Enter advances just as clicking Next would, and only
		// while it is enabled.
		nextButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(nextButton);

		// Configures escape key.
		UiUtils.bindEscapeKey(getRootPane(), (AbstractAction) closeAction);

		// Buttons Panel > Left.
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 4));

		// Adds check box.
		leftPanel.add(doNotShowCheckBox);

		// Buttons Panel > Center.
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 4));

		// Adds buttons.
		centerPanel.add(backButton);
		centerPanel.add(nextButton);
		centerPanel.add(closeButton);

		JPanel buttonsPanel = new JPanel(new BorderLayout(5, 0));

		// Adds left and center panels.
		buttonsPanel.add(leftPanel, BorderLayout.CENTER);
		buttonsPanel.add(centerPanel, BorderLayout.EAST);

		buttonsPanel.setBorder(new CompoundBorder(GuiHelper.getRaisedBorder(), new EmptyBorder(4, 0, 4, 0)));

		// Adds all panels to the dialog.
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(headerPanel, BorderLayout.NORTH);
		getContentPane().add(wizardPanel, BorderLayout.CENTER);
		getContentPane().add(contentPanel, BorderLayout.WEST);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

		// Window properties.
		setMinimumSize(new Dimension(800, 580));
		setSize(930, 690);
		GuiHelper.centerWindowOn(this, MainFrame.getInstance());

		// The window close button does nothing by itself, so the window listener can route the
		// close through the same rule as the Close button.
		setDefaultCloseOperation(OpenLogsWizard.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WizardWindowListener(parentWindow));
	}

	//#########
	// Actions
	//#########

	/**
	 * Goes back to the preceding page.
	 */
	protected final void goBack() {

		// Clears the data corresponding last step.
		int type = currentPage.tag.level;

		// Clears data according to state type.
		if (type == 9) {

			// Clears the parser.
			selectedParserName = null;
		} else if (type == 4) {

			// Clears the manager.
			selectedManager = null;
		}

		// Going back rebuilds the parent page from its saved state and reattaches it to the
		// grandparent, so every page must be able to rebuild itself from its PageState alone. The
		// previous selection is not restored.
		showPage(currentPage.parent.tag, currentPage.parent.parent);
	}

	/**
	 * Goes next to the next page.
	 */
	final void advance() {

		// If this is Wizard end (Finish).
		int type = currentPage.tag.level;
		// Finish (type 9) hides the wizard and opens logs with the selected Manager.
		if (type == 9) {

			// Closes the wizard.
			hideWizard(true);
		}

		// If no item is selected, aborts operation.
		if (currentPage.selectable && selectedItem == null) {
			// Leaving without a selection means a page that needs one was advanced before any item
			// was clicked. Nothing changes.
			System.err.println("no item selected");
			return;
		}

		// Configures the wizard, and displays the appropriate page.
		showPage(selectedItem.getTag(), currentPage);
	}

	//##################
	// Private services
	//##################

	/**
	 * Displays the given page.
	 *
	 * @param pageState  the pageState
	 * @param parent  the current page
	 */
	private void showPage(PageState pageState, WizardPage parent) {

		// On the verge of the wizard end.
		boolean wizardEnd = false;

		WizardPage page = null;

		// If the logs location page
		if (pageState.level == 0) {

			// Updates the label.
			step1Label.setIcon(bulletTriangleIcon);
			step2Label.setIcon(bulletEmptyIcon);

			page = new WizardPage(new PageState(0, Integer.valueOf(0)),
					"Where are the logs to open?", true, null);

			// The 5x2 grid has room for the nine location items added below, filling row by row.
			page.panel = new JPanel(new GridLayout(5, 2, 10, 20));

			page.children = new ArrayList<>();

			page.children.add(new WizardItem(
					new ImageIcon(UiUtils.resolvePicsPath("gfx_location_local.png")),
					"On this computer", "Read local files/directories from this computer.", null,
					new PageState(1, Integer.valueOf(0)), this));

			page.children.add(new WizardItem(
					SFTPDirectoryManager.fileTypeIcon32x32, "On a SFTP server",
					"Read files/directories from a remote SFTP server.", null, new PageState(
							1, Integer.valueOf(1)), this));

			page.children.add(
					new WizardItem(
							FTPDirectoryManager.fileTypeIcon32x32,
							"On a FTP/FTPS server",
							"Read files/directories from a remote FTP(S) server.",
							null,
							new PageState(1, Integer.valueOf(2)), this));

			page.children.add(
					new WizardItem(
							SCPFileManager.fileTypeIcon32x32,
							"On a SCP server",
							"Read files from a remote SCP server.",
							null,
							new PageState(4, SCPFileManager.class), this));

			page.children.add(
					new WizardItem(
							HTTPFileManager.fileTypeIcon32x32,
							"On a web server",
							"Read logs from a website.",
							null,
							new PageState(2,
									HTTPFileManager.class),
							this));

			page.children.add(
					new WizardItem(
							SocketManager.icon32,
							"Received on a local TCP/UDP port",
							"Read logs coming from Log4j/Logback SocketAppender,",
							"or any other TCP/UDP communication.",
							new PageState(4, SocketManager.class),
							this));

			page.children.add(
					new WizardItem(
							BuiltinStreamManager.icon,
							"Multiple locations to merge...",
							"Merge several logs from different sources/locations in a ",
							"single view.",
							new PageState(4, BuiltinStreamManager.class),
							this));

			page.children.add(
					new WizardItem(
							HTTPServerManager.fileTypeIcon32x32,
							"Received over HTTP(S) on this host",
							"Read logs sent to a HTTP(S) server running inside",
							"LogMX.",
							new PageState(1, Integer.valueOf(3)),
							this));

			page.children.add(new WizardItem(otherLocationsIcon, "Other location...",
					"Database, serial port, private protocol,... Use a custom-", "made Java class to handle any data source.",
					new PageState(3, Integer.valueOf(0)), this));

			// Adds items to panel.
			for (WizardItem item : page.children) {
				page.panel.add(item);
			}

		} else if (pageState.level == 1) {

			// Type 1 states must carry an Integer subtype (0 local, 1 SFTP, 2 FTP(S), 3 local
			// HTTP(S) server). Any other value type throws ClassCastException here.
			page = createTypePage(pageState, parent, ((Integer) pageState.value).intValue());

		} else if (pageState.level == 2) {

			page = createSecuredWebPage(pageState, parent);

		} else if (pageState.level == 3) {

			page = new WizardPage(
					pageState,
					"Create your own log Manager...",
					true,
					parent);

			// Selected item, panel and items.
			selectedItem = new WizardItem(null, null, null, null, new PageState(
					4, null), this);

			page.panel = new JPanel();

			page.children = new ArrayList<>();

			// Shows the dialog box.
			final OpenLogsWizard parentWindow = this;
			NewManagerDialog dialog = new NewManagerDialog(parentWindow);
			new NewManagerDialogThread(
					parentWindow,
					"LogMX_NewManagerModalDialog", dialog).start();

		} else if (pageState.level == 4) {

			// The page value is the Manager class.
			Class pageClass = (Class)pageState.value;

			// Gets the corresponding instance.
			if (pageClass.getName().equals(BuiltinStreamManager.class.getName())) {
				// BuiltinStreamManager is built directly and never goes through ManagerRegistry. The class
				// is matched by name, so any class with that name counts as the merge manager.
				selectedManager = new BuiltinStreamManager();
			} else {
				// Type 4 states must carry the Manager Class. The instance created here stays
				// selected until goBack, resetWizard or another type 4 page replaces it.
				selectedManager = ManagerRegistry.createManager(pageClass);
			}

			page = createLogFormatPage(pageState, parent);

			// Updates the labels.
			step1Label.setIcon(bulletOkIcon);
			step2Label.setIcon(bulletTriangleIcon);

			// Hints the user.
			AnimatedIcon.flash(step1Label, Color.WHITE, 1000);

		} else if (pageState.level == 5) {

			page = createPatternFormatPage(pageState, parent);

		} else if (pageState.level == 6) {

			page = createJavaFormatPage(pageState, parent);

		} else if (pageState.level == 7) {

			page = createParserTypePage(pageState, parent);

		} else if (pageState.level == 8) {

			page = new WizardPage(pageState, "Create your own log Parser...", true, parent);

			// Same approach as the custom Manager page: this pre-set item makes Next lead to the
			// finish state (type 9). The dialog thread is expected to supply the real Parser name.
			selectedItem = new WizardItem(null, null, null, null, new PageState(9, null), this);

			page.panel = new JPanel();

			page.children = new ArrayList<>();

			// Shows the dialog box.
			showParserDialog(((Integer) pageState.value).intValue());

		} else if (pageState.level == 9) {

			// Retrieves the Parser name.
			selectedParserName = (String)pageState.value;
			// Creates page.
			wizardEnd = true;

			// Updates the labels.
			step2Label.setIcon(bulletOkIcon);

			// Hints the user.
			AnimatedIcon.flash(step2Label, Color.WHITE, 1000);

			// The finish page reads selectedManager and selectedParserName, so both must be set
			// before this call. A null manager throws NullPointerException in createFinishPage.
			page = createFinishPage(pageState, parent);

		} else {
			System.err.println("no page found");
			return;
		}

		// Selects the current page.
		this.currentPage = page;

		// Updates labels and buttons.
		titleLabel.setText(page.name);
		// The old page panel is removed before the new one is added, so pagePanel only ever holds
		// one page. The default GridBagConstraints centre it.
		pagePanel.removeAll();
		pagePanel.add(page.panel, new GridBagConstraints());

		pagePanel.validate();
		pagePanel.revalidate();
		pagePanel.invalidate();
		pagePanel.repaint();

		// Back is only enabled when the page has a parent, so the first page (parent null) can
		// never go back.
		backButton.setEnabled(page.parent != null);
		// Pages that need a selection start with Next disabled. selectItem enables it again.
		nextButton.setEnabled(!page.selectable);
		nextButton.setText(wizardEnd ? " Finish " : "Next >");

		// Updates section 1 labels.
		if (selectedManager != null) {
			step1Label.setIcon(bulletOkIcon);
			managerValueLabel.setIcon(bulletArrowIcon);
			managerNameLabel.setText(selectedManager.getName());
			managerNameLabel.setIcon(selectedManager.getFileTypeIcon());
		} else {
			step1Label.setIcon(bulletTriangleIcon);
			managerValueLabel.setIcon(null);
			managerNameLabel.setText(null);
			managerNameLabel.setIcon(null);
		}

		// Updates section 2 labels.
		if (selectedParserName != null) {
			step2Label.setIcon(bulletOkIcon);
			parserArrowLabel.setIcon(bulletArrowIcon);
			parserNameLabel.setText(selectedParserName);
			parserNameLabel.setIcon(parserFileIcon);
		} else {
			// With no Parser chosen yet, the step 2 marker points at step 2 only once a Manager
			// exists. Otherwise step 2 shows as not yet reached.
			step2Label.setIcon(selectedManager != null ? bulletTriangleIcon : bulletEmptyIcon);
			parserArrowLabel.setIcon(null);
			parserNameLabel.setText(null);
			parserNameLabel.setIcon(null);
		}
	}

	/**
	 * Returns the instance of the wizard.
	 *
	 * @return the instance
	 */
	public static synchronized OpenLogsWizard getInstance() {

		// Lazy singleton. The method is synchronized so that two threads cannot each build a
		// wizard. The first call builds the whole dialog, which needs MainFrame to exist.
		if (instance == null) {
			instance = new OpenLogsWizard();
		}

		return instance;
	}

	/**
	 * Restarts and displays the wizard.
	 *
	 * @param displayWizard  value stored in {@link #displayRequested}
	 */
	public final void showWizard(boolean displayWizard) {

		this.displayRequested = displayWizard;

		// Each showing starts over from the location page with both selections cleared, so nothing
		// from an earlier run survives.
		resetWizard();
		setVisible(true);

	}

	/**
	 * Resets the wizard (start a new one).
	 */
	private void resetWizard() {

		// Resets the selections.
		selectedManager = null;
		selectedParserName = null;

		showPage(new PageState(0, Integer.valueOf(0)), null);
	}

	/**
	 * Hides the wizard.
	 *
	 * @param reopen  <code>true</code> to open logs with the selected Manager
	 */
	public final void hideWizard(boolean reopen) {

		setVisible(false);

		if(reopen) {
			// Reopening requires a selected manager, so hideWizard(true) is only valid once step 1
			// is complete. A null manager throws NullPointerException.
			boolean isMerge = selectedManager.getClass().getName().equals(BuiltinStreamManager.class.getName());

			// Opens logs with the selected Manager.
			MainFrame.getInstance().reopenFile(selectedManager, isMerge);
		}

	}

	/**
	 * Creates and returns the text pane describing general information.
	 *
	 * @return the text pane
	 */
	private static JTextPane createIntroPane() {

		// Text pane configuration.
		JTextPane introText = new JTextPane();

		StyledDocument doc = introText.getStyledDocument();

		introText.setOpaque(false);
		introText.setEditable(false);

		Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

		Style style;

		// Link style
		style = doc.addStyle("link", defaultStyle);
		StyleConstants.setUnderline(style, true);
		StyleConstants.setForeground(style, Color.BLUE);
		StyleConstants.setSpaceAbove(style, 0F);

		// Bold style
		Style boldStyle = doc.addStyle("bold", defaultStyle);
		StyleConstants.setBold(boldStyle, true);

		// Info Icon style
		final Style infoIconStyle = doc.addStyle("info-icon", defaultStyle);
		StyleConstants.setIcon(infoIconStyle, GuiHelper.getInfoIcon());

		// Tip icon style
		final Style tipIconStyle = doc.addStyle("tip-icon", defaultStyle);
		StyleConstants.setIcon(tipIconStyle, tipIcon);

		// Message
		try {

			// Info icon
			doc.insertString(doc.getLength(), " ", infoIconStyle);

			doc.insertString(doc.getLength(), " LogMX needs two things to open and monitor logs:\n", defaultStyle);
			doc.insertString(doc.getLength(), "  \u2022 A", defaultStyle);
			doc.insertString(doc.getLength(), " Log Manager ", boldStyle);
			doc.insertString(doc.getLength(), "to access logs\n", defaultStyle);
			doc.insertString(doc.getLength(), "  \u2022 A", defaultStyle);
			doc.insertString(doc.getLength(), " Log Parser ", boldStyle);
			doc.insertString(doc.getLength(), "to parse logs\n\n", defaultStyle);
			doc.insertString(doc.getLength(), "This wizard will help you choose the right", defaultStyle);
			doc.insertString(doc.getLength(), " Manager ", boldStyle);
			doc.insertString(doc.getLength(), "and", defaultStyle);
			doc.insertString(doc.getLength(), " Parser ", boldStyle);
			doc.insertString(doc.getLength(), "for your logs.\n\n" +
					"Once you have found the Manager and Parser you need, " +
					"you may prefer using the classical \"Open logs\" function instead of this Wizard.\n\n\n",
					defaultStyle);

			// Tip icon
			doc.insertString(doc.getLength(), " ", tipIconStyle);

			doc.insertString(doc.getLength(), " If your logs are compressed " +
					"(i.e. ZIP, GZ, TGZ, BZ2, LZMA, XZ), LogMX will detect it from your file extension " +
					"and will uncompress it automatically and transparently.\n\n", defaultStyle);

		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}

		// This client property is read by the application's own look and feel.
		introText.putClientProperty("MXText.noGradient", "true");

		return introText;

	}

	//#######################
	// Page definition
	//#######################

	/**
	 * Creates and returns the page allowing the user to choose between single file and directory
	 * Managers (or between HTTP and HTTPS for the local server).
	 * 
	 * @param state  the page state
	 * @param parent  the wizard parent page
	 * @param pageType  0: local host, 1: SFTP, 2: FTP(S), 3: local HTTP(S) server
	 * @return  the page
	 */
	private WizardPage createTypePage(PageState state,
			WizardPage parent, int pageType) {

		final OpenLogsWizard parentWindow = this;

		// Manager flags.
		final boolean isLocalHost = (pageType == 0);
		final boolean isFTP = (pageType == 2);
		final boolean isSFTP = (pageType == 1);
		final boolean isLocalHTTPS = (pageType == 3);

		// Panel layout (FTP uses a GridBagLayout, with section labels).
		LayoutManager layout;

		if (isFTP) {
			layout = new GridBagLayout();
		} else {
			// A 1x2 grid holds exactly the two items (file and directory, or HTTP and HTTPS) that
			// each of these subtypes adds.
			layout = new GridLayout(1, 2, 10, 20);
		}

		final WizardPage page = new WizardPage(state, "What kind of logs you want to open?", true, parent);

		page.panel = new JPanel(layout);

		page.children = new ArrayList<>();

		if (isFTP) {

			final GridBagConstraints constraints = new GridBagConstraints();

			page.children.add(new WizardItem(
					FTPFileManager.FILE_ICON_32, "<HTML>Open a <U>single file</U> from FTP</HTML>",
					"Open a single file from FTP.",
					null,
					new PageState(4, FTPFileManager.class), parentWindow));

			page.children.add(new WizardItem(
					FTPDirectoryManager.fileTypeIcon32x32,
					"<HTML>Open <U>directory files</U> from FTP</HTML>",
					"Open all (or several) files from a FTP directory,",
					"merging them in a single view.",
					new PageState(4, FTPDirectoryManager.class), parentWindow));

			page.children.add(new WizardItem(
					FTPSFileManager.fileTypeIcon32x32,
					"<HTML>Open a <U>single file</U> from FTPS</HTML>",
					"Open a single file from FTPS.",
					null,
					new PageState(4, FTPSFileManager.class), parentWindow));

			page.children.add(new WizardItem(
					FTPSDirectoryManager.fileTypeIcon32x322,
					"<HTML>Open <U>directory files</U> from FTPS</HTML>",
					"Open all (or several) files from a FTPS directory,",
					"merging them in a single view.",
					new PageState(4, FTPSDirectoryManager.class), parentWindow));

			// Section settings.
			final Font font = boldFont.deriveFont(baseFont.getSize() * 1.4f);
			JLabel ftpLabel = new JLabel("Unsecured FTP:");
			JLabel ftpsLabel = new JLabel("Secured FTP (FTPS):");
			ftpLabel.setFont(font);
			ftpsLabel.setFont(font);

			// Margins.
			final Insets margins = new Insets(10, 10, 10, 10);

			// "FTP" row = 0
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = margins;
			constraints.gridx = 0;
			constraints.gridy = 0;
			page.panel.add(ftpLabel, constraints);

			// "Single file" row = 1, column 0.
			constraints.gridy = 1;
			// Items are placed by their list index: 0 FTP file, 1 FTP directory, 2 FTPS file, 3
			// FTPS directory. Changing the add order above moves them between sections.
			page.panel.add(page.children.get(0), constraints);

			// "Directory files" row = 1, column 1.
			constraints.gridx = 1;
			page.panel.add(page.children.get(1), constraints);

			// "FTPS" row = 2.
			constraints.insets = new Insets(35, 10, 10, 10);
			constraints.gridx = 0;
			constraints.gridy = 2;
			page.panel.add(ftpsLabel, constraints);

			// "Single file" row = 3, column 0.
			constraints.insets = margins;
			constraints.gridy = 3;
			page.panel.add(page.children.get(2), constraints);

			// "Directory files" row = 3, column 1.
			constraints.gridx = 1;
			page.panel.add(page.children.get(3), constraints);

		} else if (isLocalHost || isSFTP) {

			final String fileType = isSFTP ? "SFTP" : "a local disk";
			final Class fileClass = isSFTP ? SFTPFileManager.class : LocalFileManager.class;
			final Class directoryClass = isSFTP ? SFTPDirectoryManager.class : LocalDirectoryManager.class;

			// Selection page.
			page.children.add(new WizardItem(
					(isSFTP ? SFTPFileManager.fileTypeIcon32x32 : LocalFileManager.fileTypeIcon32x32),
					"<HTML>Open a <U>single file</U> from " + fileType + "</HTML>",
					"Open a single file from " + fileType + ".",
					null,
					new PageState(4, fileClass), parentWindow));

			page.children.add(new WizardItem(
					(isSFTP ? SFTPDirectoryManager.fileTypeIcon32x32 : LocalDirectoryManager.fileTypeIcon32x32),
					"<HTML>Open <U>directory files</U> from " + fileType + "</HTML>",
					"Open all (or several) files from " + fileType + " directory,",
					"merging them in a single view.",
					new PageState(4, directoryClass), parentWindow));

			for (WizardItem item : page.children) {
				page.panel.add(item);
			}

		} else if (isLocalHTTPS) {

			String description0 = "Get logs sent through HTTP POST to a specific local port,";
			String description = "using an embedded HTTP";

			// HTTP case.
			page.children.add(new WizardItem(
					HTTPServerManager.fileTypeIcon32x32,
					"<HTML>Receive logs over <U>HTTP</U></HTML>",
					description0,
					description + " server.",
					new PageState(4, HTTPServerManager.class), parentWindow));

			// HTTPS case.
			page.children.add(new WizardItem(
					HTTPSServerManager.fileTypeIcon32x323,
					"<HTML>Receive logs over <U>HTTPS</U></HTML>",
					description0,
					description + "S server.",
					new PageState(4, HTTPSServerManager.class), parentWindow));

			for (WizardItem item : page.children) {
				page.panel.add(item);
			}

		}

		return page;

	}

	/**
	 * Creates and returns the "Secured Web" page.
	 *
	 * @param state  the page state
	 * @param parent  the wizard parent page
	 * @return  the page
	 */
	private WizardPage createSecuredWebPage(final PageState state,
			final WizardPage parent) {

		final OpenLogsWizard parentWindow = this;

		final WizardPage page = new WizardPage(state, "Is your web server secured?", true, parent);

		page.panel = new JPanel(new GridLayout(2, 2, 10, 20));

		page.children = new ArrayList<>();

		page.children.add(new WizardItem(
				HTTPFileManager.fileTypeIcon32x32,
				"Non-secured web server (HTTP)",
				"Classical web server",
				null,
				new PageState(4, HTTPFileManager.class),
				parentWindow));

		page.children.add(new WizardItem(
				HTTPSFileManager.fileTypeIcon32x32,
				"Secured web server (HTTPS)",
				"Web server secured with SSL/TLS",
				null,
				new PageState(4, HTTPSFileManager.class),
				parentWindow));

		for (WizardItem item : page.children) {
			page.panel.add(item);
		}

		return page;

	}

	/**
	 * Creates and returns the page allowing the user to choose the logs format.
	 * 
	 * @param state  the page state
	 * @param parent  the wizard parent page
	 * @return  the page
	 */
	private WizardPage createLogFormatPage(PageState state, WizardPage parent) {

		final OpenLogsWizard parentWindow = this;

		final WizardPage page = new WizardPage(state, "What is your logs format?", true, parent);

		// The 4x2 grid holds the seven format items added below.
		page.panel = new JPanel(new GridLayout(4, 2, 10, 20));

		page.children = new ArrayList<>();

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_l4j-lb.png")),
				"Log4j / Logback",
				"Open logs produced by Log4j or Logback frameworks.",
				null,
				new PageState(5, Integer.valueOf(0)),
				parentWindow));

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_java.png")),
				"Java logging (java.util.logging)",
				"Open logs produced by Java (JUL provided by JRE).",
				null,
				new PageState(6, Integer.valueOf(0)),
				parentWindow));

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_syslog.png")),
				"Syslog",
				"Open logs produced by UNIX/Linux syslog daemon.",
				null,
				new PageState(9, "Syslog Parser"),
				parentWindow));

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_RCP.png")),
				"Eclipse RCP logs",
				"Open logs produced by Eclipse RCP",
				"(IDE and applications built on RCP).",
				new PageState(9, "Eclipse RCP Parser"),
				parentWindow));

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_logmx.png")),
				"LogMX exported logs",
				"Open logs exported by LogMX.",
				null,
				new PageState(9, "LogMX logs Parser"),
				parentWindow));

		// JSON goes straight to Parser creation (type 8) with index 4, which is the JSON entry in
		// the showParserDialog type list.
		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_json.png")),
				"JSON logs",
				"Open JSON logs.",
				null,
				new PageState(8, Integer.valueOf(4)),
				parentWindow));

		// This item leads to the Parser-type page (type 7), not to a finish page. Its String value
		// is never read, because type 7 pages are built only from the state and the parent.
		page.children.add(new WizardItem(
				otherLocationsIcon,
				"Custom log format / Other log format",
				"Open logs for which you will describe format.",
				null,
				new PageState(7, "LogMX logs Parser"),
				parentWindow));

		for (final WizardItem item : page.children) {
			page.panel.add(item);
		}

		return page;

	}

	/**
	 * Creates and returns the page listing the Log4j / Logback formats.
	 *
	 * @param state  the page state
	 * @param parent  the wizard parent page
	 * @return  the page
	 */
	private WizardPage createPatternFormatPage(PageState state, WizardPage parent) {

		final OpenLogsWizard parentWindow = this;

		final WizardPage page = new WizardPage(state, "What is your logs format?", true, parent);

		// The 3x2 grid holds the five Log4j/Logback entries.
		page.panel = new JPanel(new GridLayout(3, 2, 10, 20));

		page.children = new ArrayList<>();

		// Index 2 is the same Log4j/Logback Pattern Parser type that the Parser-type page offers,
		// so both paths open the same creation dialog.
		page.children.add(new WizardItem(
				parserIcon,
				"Log4j or Logback custom PatternLayout",
				"Use your pattern (e.g. \"%date [%p] %msg\") to set up",
				"a new Parser.",
				new PageState(8, Integer.valueOf(2)),
				parentWindow));

		page.children.add(new WizardItem(
				parserIcon,
				"Log4j JSON format",
				"Open Log4j logs written with \"JSONLayout\".",
				null,
				new PageState(9, "Log4j JSON logs Parser"),
				parentWindow));

		page.children.add(new WizardItem(
				parserIcon,
				"Log4j XML format",
				"Open Log4j logs written with \"XMLLayout\".",
				null,
				new PageState(9, "Log4j XML logs Parser"),
				parentWindow));

		page.children.add(new WizardItem(
				parserIcon,
				"Log4j HTML format",
				"Open Log4j logs written with \"HTMLLayout\".",
				null,
				new PageState(9, "Log4j HTML logs Parser"),
				parentWindow));

		page.children.add(new WizardItem(
				parserIcon,
				"Log4j LogFactor5 format",
				"Open Log4j logs written with LogFactor5 layout.",
				null,
				new PageState(9, "Log4j LogFactor5 logs Parser"),
				parentWindow));

		for (WizardItem item : page.children) {
			page.panel.add(item);
		}

		return page;

	}

	/**
	 * Creates and returns the page listing the Java logging formats.
	 *
	 * @param state  the page state
	 * @param parent  the wizard parent page
	 * @return  the page
	 */
	private WizardPage createJavaFormatPage(PageState state, WizardPage parent) {

		final OpenLogsWizard parentWindow = this;

		final WizardPage page = new WizardPage(state, "What is your logs format?", true, parent);

		page.panel = new JPanel(new GridLayout(2, 2, 10, 20));

		page.children = new ArrayList<>();

		page.children.add(new WizardItem(
				parserIcon,
				"Java simple text format",
				"Open Java logs written with \"SimpleFormatter\"",
				null,
				new PageState(9, "Java Text logs Parser"),
				parentWindow));

		page.children.add(new WizardItem(
				parserIcon,
				"Java XML format",
				"Open Java logs written with \"XMLFormatter\"",
				null,
				new PageState(9, "Java XML logs Parser"),
				parentWindow));

		for (WizardItem item : page.children) {
			page.panel.add(item);
		}

		return page;

	}

	/**
	 * Creates and returns a page allowing the user to select the Parser type.
	 *
	 * @param state  the page state
	 * @param parent  the wizard parent page
	 * @return  the page
	 */
	private WizardPage createParserTypePage(PageState state, WizardPage parent) {

		final OpenLogsWizard parentWindow = this;

		final WizardPage page = new WizardPage(state, "What kind of Parser do you want to create?", true, parent);

		// A single column gives each Parser type a full-width row for its longer description.
		page.panel = new JPanel(new GridLayout(4, 1, 10, 20));

		page.children = new ArrayList<>();

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_java_class.png")),
				"Java class Parser",
				"Use your own Java class as a LogMX Parser. Most powerful, a bit tough for non-developers.",
				"API and development environment provided.",
				new PageState(8, Integer.valueOf(0)),
				parentWindow));

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_regex.png")),
				"Regular expression (Regex) Parser",
				"Use a regex to describe your logs format.",
				"Powerful, useful when you know Regex.",
				new PageState(8, Integer.valueOf(3)),
				parentWindow));

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_l4j-lb.png")),
				"Log4j/Logback Pattern Parser",
				"Use L4j/Logback Pattern syntax to describe your logs format. Powerful, useful when you",
				"know L4j/Logback Pattern syntax. Can also be used to parse non-L4j/Logback logs.",
				new PageState(8, Integer.valueOf(2)),
				parentWindow));

		page.children.add(new WizardItem(
				new ImageIcon(UiUtils.resolvePicsPath("parser_simple.png")),
				"Simple log format Parser",
				"Graphically describe your simple log format.",
				"No syntax knowledge required, only simple formats.",
				new PageState(8, Integer.valueOf(1)),
				parentWindow));

		for (WizardItem item : page.children) {
			page.panel.add(item);
		}

		return page;

	}

	/**
	 * Creates and returns the last page, resuming user choices.
	 *
	 * @param state  the page state
	 * @param parent  the wizard parent page
	 * @return  the page
	 */
	private WizardPage createFinishPage(PageState state,
			WizardPage parent) {

		WizardPage page = new WizardPage(state, "Wizard finished!", false, parent);
		page.panel = new JPanel(new GridBagLayout());

		final GridBagConstraints constraints = new GridBagConstraints();

		// Text.
		JTextPane introText = new IntroTextPane(this);
		StyledDocument doc = introText.getStyledDocument();
		introText.setOpaque(false);
		introText.setEditable(false);

		Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

		// "Open" icon style
		Style openIconStyle = doc.addStyle("open-icon", defaultStyle);
		StyleConstants.setIcon(openIconStyle, new ImageIcon(UiUtils.resolvePicsPath("gfx_open.png")));

		// "Open merged" icon style
		Style openMergeIconStyle = doc.addStyle("open-icon-merge", defaultStyle);
		StyleConstants.setIcon(openMergeIconStyle, new ImageIcon(UiUtils.resolvePicsPath("gfx_open_merge.png")));

		// Bold style
		Style boldStyle = doc.addStyle("bold", defaultStyle);
		StyleConstants.setBold(boldStyle, true);

		try {
			doc.insertString(doc.getLength(),
					"We have now ensured that you have everything you need to open your logs (see below).\n" +
					"You can now open your logs using the standard  ", defaultStyle);
			doc.insertString(doc.getLength(), " ", openIconStyle);
			doc.insertString(doc.getLength(), "Open", boldStyle);
			doc.insertString(doc.getLength(), "  feature.", defaultStyle);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}

		introText.putClientProperty("MXText.noGradient", "true");

		// Merge tip text.
		final JTextPane mergeText = new MinWidthTextPane(this);
		StyledDocument mergeDoc = mergeText.getStyledDocument();
		mergeText.setOpaque(false);
		mergeText.setEditable(false);

		// Tip icon style
		Style tipIconStyle = mergeDoc.addStyle("tip-icon", defaultStyle);
		StyleConstants.setIcon(tipIconStyle, tipIcon);

		// Merge icon style
		Style mergeIconStyle = mergeDoc.addStyle("merge-icon", defaultStyle);
		StyleConstants.setIcon(mergeIconStyle, BuiltinStreamManager.mergeIcon);

		try {
			mergeDoc.insertString(mergeDoc.getLength(), " ", tipIconStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "If you want to open/monitor a", defaultStyle);
			mergeDoc.insertString(mergeDoc.getLength(), " merged view ", boldStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "of several logs sources, you can:\n          ", defaultStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "\u2022 Use the ", defaultStyle);
			mergeDoc.insertString(mergeDoc.getLength(), " ", openMergeIconStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "Open several logs in a merged view... ", boldStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "dialog,\n          ", defaultStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "\u2022 Use the \"Merge\" tab in ", defaultStyle);
			mergeDoc.insertString(mergeDoc.getLength(), " ", openIconStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "Open ", boldStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "dialog,\n          ", defaultStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "\u2022 or use the ", defaultStyle);
			mergeDoc.insertString(mergeDoc.getLength(), " ", mergeIconStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "Merge ", boldStyle);
			mergeDoc.insertString(mergeDoc.getLength(), "feature in \"Tools\" menu, once the logs are opened.",
					defaultStyle);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}

		mergeText.putClientProperty("MXText.noGradient", "true");

		// The 32x32 icon is used here, while the header uses the manager's standard file type
		// icon.
		JLabel managerLabel = new JLabel(
				selectedManager.getName(),
				selectedManager.getFileTypeIcon32x32(),
				JLabel.LEFT);

		JLabel parserLabel = new JLabel(selectedParserName, parserIcon, JLabel.LEFT);

		// Grid Bag label.
		JLabel managerGridLabel = new JLabel("Manager: ");
		JLabel parserGridLabel = new JLabel("Parser: ");

		final Font font = boldFont.deriveFont(boldFont.getSize() * 1.2f);

		managerLabel.setFont(font);
		parserLabel.setFont(font);
		managerGridLabel.setFont(font);
		parserGridLabel.setFont(font);

		// Margins.
		constraints.insets = new Insets(10, 10, 10, 10);

		// "Text" row = 0.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// This large weight, against 1 for the label rows, makes the text row take all the spare
		// width.
		constraints.weightx = 1000;
		// The text spans both columns, the label column and the value column.
		constraints.gridwidth = 2;
		page.panel.add(introText, constraints);

		constraints.gridwidth = 1;

		// "Manager" row = 1.
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.EAST;
		page.panel.add(managerGridLabel, constraints);
		constraints.gridx = 1;
		constraints.anchor = GridBagConstraints.WEST;
		page.panel.add(managerLabel, constraints);

		// "Parser" row = 2.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.EAST;
		page.panel.add(parserGridLabel, constraints);
		constraints.gridx = 1;
		constraints.anchor = GridBagConstraints.WEST;
		page.panel.add(parserLabel, constraints);

		// The merge tip is left out when the selected manager is already the merge manager.
		if (!selectedManager.getClass().getName().equals(BuiltinStreamManager.class.getName())) {

			// "MergeText" row = 3.
			constraints.gridx = 0;
			// This changes the same Insets object used for rows 0 to 2. It is safe only because
			// nothing is added after this row.
			constraints.insets.top = 30;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1000;
			constraints.gridwidth = 2;
			constraints.gridy = 3;

			// Adds the text.
			page.panel.add(mergeText, constraints);
		}

		return page;

	}

	/**
	 * Shows the Parser creation dialog box.
	 * @param typeIndex  the Parser type:
     * <ul><li>0: Java class</li><li>1: Simple</li><li>2: L4J/LB</li><li>3: Regex</li><li>4: JSON</li></ul>
	 */
	private void showParserDialog(final int typeIndex) {

		// So as to prevent duplicate names, existing names are read.
		final List existingParsers = AppOptions.logParsers;

		// The names of existing Parsers are collected so the creation dialog can reject a
		// duplicate name. The set is filled once, before the dialog starts, so Parsers added later
		// are not in it.
		final Set readingNameSet = new HashSet<>(existingParsers.size());

		// Sets all existing names in the work Set.
		for (final LogParserSpec spec : (List<LogParserSpec>) existingParsers) {
			// AppOptions.logParsers is read as a raw List and is assumed to hold only LogParserSpec
			// entries. Any other element throws ClassCastException.
			readingNameSet.add(spec.parser.getName());
		}

		// Creates and launches the dialog box.
		final NewParserDialog newParserDialog = new NewParserDialog(this);

		final ResultLoaderThread dialogThread = new ResultLoaderThread(
				this,
				"LogMX_NewParserModalDialog",
				newParserDialog,
				typeIndex,
				readingNameSet);

		// The dialog runs on its own thread, so this method returns before the user has finished
		// creating the Parser.
		dialogThread.start();

	}

	/**
	 * Called when an item is selected by the user.
	 *
	 * @param item  the selected item
	 */
	public final void selectItem(WizardItem item) {

		// Unselects all items in the current page.
		for (final WizardItem arrivingItem : currentPage.children) {
			// Only items that are currently selected are cleared and refreshed, which avoids
			// repainting every item.
			if (arrivingItem.isClicked()) {
				arrivingItem.setClicked(false);
				arrivingItem.fadeFromHighlight();
			}
		}

		// Also selects the component the user has clicked on.
		selectedItem = item;

		// The Next button is enabled.
		nextButton.setEnabled(true);
	}

	/**
	 * Handles a request to close the wizard: on the first page, when {@link #displayRequested} is set
	 * and the startup check box is not checked, starts the blink thread instead of closing.
	 *
	 * @param wizard  the wizard
	 */
	static void handleCloseRequest(OpenLogsWizard wizard) {
		// The blink thread replaces closing only when all four hold: the wizard was shown with
		// displayRequested, a page exists, the startup check box is unchecked, and the user is
		// still on the first page (type 0). In every other case the wizard just hides without
		// opening logs.
		if (wizard.displayRequested && wizard.currentPage != null && !wizard.doNotShowCheckBox.isSelected()
				&& wizard.currentPage.tag.level == 0) {
			new LabelBlinkThread(wizard, "LogMX_LabelBlink").start();
			return;
		}
		// Closing in any other case never opens logs.
		wizard.hideWizard(false);
	}

}
