package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.IconCycler;

/**
 * A simple two-page dialog showing first use tips.
 */
public final class FirstUseTipsDialog extends JDialog {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	/* Dialog's various widgets */
	private JLabel titleLabel = new JLabel();

	/**
	 * These labels are animated by emitterCycler and levelCycler.
	 */
	private JLabel emitterLabel = new JLabel();
	private JLabel levelLabel = new JLabel();

	/**
	 * Enabled and disabled by showPage to match the page shown.
	 */
	private JButton backButton = null;
	private JButton nextButton = null;

	/* Center panel and the layout used to swap between pages */
	private JPanel cardPanel = null;
	/**
	 * Card names are the page numbers as strings, because showPage looks cards up with
	 * Integer.toString(page).
	 */
	private CardLayout cardLayout = null;

	/* Current page; min. is 0. Max is 1 */
	int page = 0;

	// ---------------------------------------------------------------
	// Icons and pictures resources
	// ---------------------------------------------------------------

	private final static Icon packSelect0Icon = new ImageIcon(UiUtils
			.resolvePicsPath("ss_pack_select0.png"));
	private final static Icon packSelect1Icon = new ImageIcon(UiUtils
			.resolvePicsPath("ss_pack_select1.png"));
	private final static Icon packSelect2Icon = new ImageIcon(UiUtils
			.resolvePicsPath("ss_pack_select2.png"));

	/**
	 * Static, so the images are loaded once per class and shared by every dialog.
	 */
	private final static Icon helpTopIcon = new ImageIcon(UiUtils
			.resolvePicsPath("help_wizard_top_icon.png"));

	/**
	 * Frames handed to emitterCycler, in this order.
	 */
	private final static Icon packIcons[] = { packSelect0Icon,
			packSelect0Icon, packSelect1Icon, packSelect2Icon, null };

	private final static Icon levelIcon0 = new ImageIcon(UiUtils
			.resolvePicsPath("ss_levels_0.png"));

	private final static Icon levelIcon1 = new ImageIcon(UiUtils
			.resolvePicsPath("ss_levels_1.png"));

	private final static Icon levelIcon2 = new ImageIcon(UiUtils
			.resolvePicsPath("ss_levels_2.png"));

	private final static Icon levelIcon3 = new ImageIcon(UiUtils
			.resolvePicsPath("ss_levels_3.png"));

	private final static Icon levelIcon4 = new ImageIcon(UiUtils
			.resolvePicsPath("ss_levels_4.png"));

	/**
	 * Frames handed to levelCycler, in this order.
	 */
	private final static Icon levelIcons[] = { levelIcon0, levelIcon1,
			levelIcon2, levelIcon3, levelIcon4, null };

	/**
	 * Package-visible so that FirstUseTipsWindowListener can stop them. Created stopped; showPage
	 * starts only the one for the visible page.
	 */
	IconCycler emitterCycler = null;
	IconCycler levelCycler = null;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------

	/**
	 * Construct a new dialog.
	 * 
	 * @param parent the parent window.
	 */
	public FirstUseTipsDialog(MainFrame parent) {
		// The dialog is modal, so setVisible(true) at the end of this constructor blocks until the
		// dialog is closed.
		super(parent, "First use tips", true);

		// Top and button panels
		JPanel contentPane = new JPanel(new BorderLayout());
		// Buttons sit on the right, with 10 pixels between them and 5 above and below.
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));

		/* Dialog's title */
		JPanel topPane = contentPane;

		topPane.setBackground(Color.WHITE);
		// Opaque so the white background is painted whatever the look and feel's default.
		topPane.setOpaque(true);

		// The 8 pixel left padding keeps the title off the sunken edge.
		topPane.setBorder(new CompoundBorder(GuiHelper
				.getSunkenBorder(), new EmptyBorder(0, 8, 0, 0)));

		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 13.0f));

		topPane.add(titleLabel, BorderLayout.WEST);
		topPane.add(new JLabel(helpTopIcon), BorderLayout.EAST);

		// Cycle emitter selection images.
		emitterLabel.setBorder(new LineBorder(getBackground().darker(), 1));
		// Emitter and level animations are given different values (500 and 900) and their own
		// start icons.
		emitterCycler = new IconCycler(emitterLabel, packIcons, 500,
				packSelect0Icon, 0);

		// Add message.
		JEditorPane emitterMessage = GuiHelper
				.createHtmlMessage(
						"In the left tree, click on a log emitter or package "
								+ " to show or hide its log entries:", false,
						this);
		emitterMessage.setBorder(new EmptyBorder(5, 8, 3, 3));

		// Create the page panel.
		JPanel panel1 = new JPanel(new BorderLayout());
		// A centred FlowLayout keeps the image at its own size instead of letting BorderLayout
		// stretch it.
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));

		panel1.add(panel2, BorderLayout.CENTER);

		panel1.add(emitterMessage, BorderLayout.NORTH);
		panel2.add(emitterLabel);

		// Cycle levels images.
		levelLabel.setBorder(new LineBorder(getBackground().darker(), 1));
		levelCycler = new IconCycler(levelLabel, levelIcons, 900, levelIcon0,
				0);

		// Add levels message.
		JEditorPane levelMessage = GuiHelper
				.createHtmlMessage(
						"In the left bottom corner, choose the log levels you want "
								+ "to display, using the mouse wheel or by clicking on them:",
						false, this);
		levelMessage.setBorder(new EmptyBorder(5, 8, 3, 3));

		// Create the page panel.
		JPanel panel3 = new JPanel(new BorderLayout());
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.CENTER));

		panel3.add(panel4, BorderLayout.CENTER);

		panel3.add(levelMessage, BorderLayout.NORTH);
		panel4.add(levelLabel);

		// Center
		cardLayout = new CardLayout();
		// Kept in a field because showPage switches pages through it.
		cardPanel = new JPanel(cardLayout);

		cardPanel.setBorder(GuiHelper.getSunkenBorder());

		/* Add pages */
		cardPanel.add(panel1, "0");
		// Page 0 is the emitter tip and page 1 is the levels tip. These names must match what
		// showPage passes to cardLayout.show.
		cardPanel.add(panel3, "1");

		// Window listener
		addWindowListener(new FirstUseTipsWindowListener(this));

		/* Create 'close' action */
		AbstractAction closeAction = new FirstUseTipsCloseAction(this, "Close");

		// Buttons
		backButton = new JButton("< Back");
		nextButton = new JButton("Next >");
		// Built from the action, so it shares its name and its Escape binding.
		JButton closeButton = new JButton(closeAction);

		backButton.addActionListener(new PreviousPageListener(this));
		nextButton.addActionListener(new IncrementRefreshListener(this));

		buttonPane.add(backButton);
		buttonPane.add(nextButton);
		buttonPane.add(closeButton);

		// Set explicitly because the three parts below rely on BorderLayout constraints.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(topPane, BorderLayout.NORTH);
		getContentPane().add(cardPanel, BorderLayout.CENTER);
		// What follows must stay in order. The size is set before centring so the window is
		// centred at its final size. The first page task is queued before setVisible, because the
		// modal setVisible blocks: queued afterwards, it would only run once the dialog had
		// closed.
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		// Size configuration
		this.setSize(410, 360);
		// The minimum height equals the starting height, so the dialog can be narrowed to 300 but
		// never made shorter.
		this.setMinimumSize(new Dimension(300, 360));

		// Set the location
		GuiHelper.centerWindowOn(this, parent);

		/* Bind 'ESCAPE' key to 'close' action */
		UiUtils.bindEscapeKey(getRootPane(),
				closeAction);

		/* Initialize views */
		SwingUtilities.invokeLater(new ResetRefreshTask(this));

		// DISPLAY !
		setVisible(true);
	}

	// ---------------------------------------------------------------
	// GUI stuff
	// ---------------------------------------------------------------

	/**
	 * Show a page.
	 * 
	 * @param page the page to display (min. is 0 and maximum is the number of
	 *             pages - 1).
	 */
	protected final void showPage(int page) {

		/* Update current page */
		this.page = page;

		/* Enable or disable back and forward buttons */
		backButton.setEnabled(this.page > 0);
		// Next is enabled only on page 0 and Back only above page 0, which keeps navigation inside
		// the two pages.
		nextButton.setEnabled(this.page <= 0);

		/* Update title */
		titleLabel.setText("First use tips  (" + (this.page + 1) + "/"
				+ 2
				+ ")");

		/* Show the new page */
		cardLayout.show(cardPanel, Integer.toString(page));

		// Only the visible page's animation runs. Any other page value leaves both cyclers as they
		// are.
		if (page == 0) {
			emitterCycler.start();
			// Stopping the other cycler matters when Back returns from page 1.
			levelCycler.stop();
		}
		
		else if (page == 1) {
			levelCycler.start();
			// Stopping the other cycler matters when Next leaves page 0.
			emitterCycler.stop();
		}
	}
}
