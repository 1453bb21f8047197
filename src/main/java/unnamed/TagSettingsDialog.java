/*
 * Non-modal dialog that lists log pattern tags in a TagTable and shows three option rows, each
 * with its help text, plus a parser performance mark computed from the tags' flags. Table edits go
 * through RefreshTask, which recalculates the mark and refreshes the session. Option rows share
 * one TagChangeListener. showWithFade saves the parent's bounds, resizes and centers the parent,
 * then grows this dialog at its right edge. hideAndRestore relies on the bounds saved by
 * showWithFade, so it must come after a showWithFade call. Window close and Escape both go to one
 * TagSettingsController.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.AppUtils;

/**
 * Dialog for the Log4j tags settings, shown beside its parent dialog
 */
public final class TagSettingsDialog extends JDialog {

	private TagTable tagTable = null;
	JDialog parent = null;
	/**
	 * Set to the parent's bounds before showWithFade changes them, and used again by
	 * hideAndRestore.
	 */
	Rectangle savedBounds = null;
	private JLabel performanceLabel = new JLabel("",null,JLabel.RIGHT);
	/**
	 * Kept so showWithFade can hide the content while the dialog starts at zero width.
	 */
	Component contentPane = null;
	static final Font smallFont = new JLabel().getFont().deriveFont(Font.BOLD, 11f);
	/**
	 * Both icons load once, when the class is initialised.
	 */
	static final Image collapseIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_collapse.png")).getImage();
	static final Image expandIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_expand.png")).getImage();

	public TagSettingsDialog(LogSession mxSession, JDialog parentWindow, List<ConnectionEntry> tags) {
		super(parentWindow, "Log4j tags settings", false);
		this.parent = parentWindow;

		JPanel settingsPanel;
		// RefreshTask holds this dialog and the session, and calls back updatePerformanceMark and
		// session.refresh whenever the table triggers it.
		RefreshTask refresher = new RefreshTask(this, mxSession);
		tagTable = new TagTable(refresher);

		// Field initialisers run after super(), so performanceLabel already exists when setTags
		// updates the mark here.
		setTags(tags);
		updatePerformanceMark();

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(new EmptyBorder(4, 7, 4, 7));

		tablePanel.add(new JScrollPane(this.tagTable), BorderLayout.CENTER);
		tablePanel.add(performanceLabel, BorderLayout.SOUTH);

		settingsPanel = new JPanel(new BorderLayout());
		JPanel optionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints;

		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;

		HelpText helpSpace = new HelpText(
		    "- You can uncheck this flag if this field doesn't contain any whitespace (e.g. level such as INFO, WARNING,...).\n" + "- You should uncheck this flag if your fields are " + "separated by a whitespace (helps LogMX to parse lines such as \"MyThread My Message\" " + "for format \"Thread Message\").\n" + "- Unchecking this flag may improve parsing performance.\n"
		        + "- If LogMX is still not able to parse your file, consider using many different " + "separators to write your logs (like \"|\", \"[]\", \"()\",...).");

		HelpText helpMinimum = new HelpText(
		    "- Checking this flag will let LogMX match this field with the shortest" + " string that can be matched. For example, if your format is \"Thread | Message\":\n" + "    * if unchecked, the line \"MyThread | x=a|b\" could produce: Thread=\"MyThread | x=a\", and Message=\"b\"\n"
		        + "    * if checked on 'Thread' field, this line will produce: Thread=\"MyThread\", Message=\"x=a|b\"\n" + "- Checking this flag will dramatically improve parsing performance.");
		HelpText helpMessage = new HelpText(
		    "- You can check this item to include this field in the entry's \"Message\" field. " + "LogMX doesn't support all Log4j tags directly: unsupported tags like %X or %r will appear " + "in red in this window so that you can see which tags you are about to 'lose'. " + "Checking this flag will prevent losing this tag content.\n"
		        + "- Checking this flag for too many fields will make LogMX use more memory.");

		// A single listener instance is shared by all three option rows.
		TagChangeListener changeListener = new TagChangeListener(this);

		TagOptionRow rowSpace = new TagOptionRow("Tag setting: May contain space(s)", helpSpace, changeListener);
		TagOptionRow rowMinimum = new TagOptionRow("Tag setting: Match minimum characters", helpMinimum, changeListener);
		TagOptionRow rowMessage = new TagOptionRow("Tag setting: Include in 'Message' field", helpMessage, changeListener);

		// Lays the components out as six rows in one column, each option row directly above its
		// help text.
		UiUtils.layoutGrid(optionsPanel, new Component[][] {
		    {
		        rowSpace
		    }, {
		        helpSpace
		    }, {
		        rowMinimum
		    }, {
		        helpMinimum
		    }, {
		        rowMessage
		    }, {
		        helpMessage
		    }
		}, -1, constraints);

		settingsPanel.add(optionsPanel, BorderLayout.NORTH);
		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(tablePanel, BorderLayout.CENTER);
		getContentPane().add(settingsPanel, BorderLayout.SOUTH);
		// The reference is saved for showWithFade.
		contentPane = getContentPane();
		TagSettingsController tagSettings = new TagSettingsController(this, mxSession);
		addWindowListener(new WindowCloseListener(this, tagSettings));
		UiUtils.bindEscapeKey(getRootPane(), new EscapeKeyAction(this, tagSettings));
	}

	/**
	 * setTags : loads the tags into the table and updates the performance mark
	 */
	public final void setTags(List<ConnectionEntry> tags) {
		tagTable.setTags(tags);
		tagTable.refreshColumns();
		updatePerformanceMark();
	}

	final void updatePerformanceMark() {
		// tagCount is the sum of the per-tag scores, not a number of tags.
		int mark, tagCount = 0;
		List tags = tagTable.getTags();
		for (Iterator it = tags.iterator(); it.hasNext();) {
			ConnectionEntry tag = (ConnectionEntry) it.next();

			// each tag scores up to 100 depending on its flags; the mark is the average
			FlagSet flags = tag.getOptions();
			if (!flags.visible) {
				tagCount += 30;
			}
			if (flags.matchAll) {
				tagCount += 60;
			}
			// A tag earns these 10 points unless matchCase is set and inverted is clear. For
			// example, a tag with visible false, matchAll true and matchCase false scores 30 + 60
			// + 10 = 100, and a tag with visible true, matchAll false, matchCase true and inverted
			// false scores 0, so the two together give 100 / 2 = 50%.
			if (flags.matchCase && !flags.inverted) {
				continue;
			}
			else {
				tagCount += 10;
			}
		}
		// An empty list shows 100% and avoids dividing by zero. Otherwise integer division drops
		// any fraction.
		if (tags.isEmpty()) {
			mark = 100;
		} else {
			mark = tagCount / tags.size();
		}
		performanceLabel.setText("Parser performance mark: " + mark + "%");
	}

	/**
	 * showWithFade : places the parent and this dialog side by side and fades this dialog in
	 */
	public final void showWithFade() {
		final int finalWidth = 500;
		int screenWidth, targetWidth, startWidth, animStep, parentHeight;
		WindowFader fader;
		Rectangle parentBounds, framebounds;
		try {
			// Uses the bounds of the screen device that shows the parent.
			framebounds = parent.getGraphicsConfiguration().getBounds();
		} catch (Exception ex) {
			// fall back to the whole screen
			framebounds = new Rectangle(AppUtils.getToolkit().getScreenSize());
		}
		screenWidth = framebounds.width;
		parentBounds = parent.getBounds();
		// Rectangle.getBounds returns a copy, so the edits to parentBounds below do not change
		// savedBounds.
		savedBounds = parentBounds.getBounds();
		// If the parent and the 500-pixel dialog do not fit, the parent is narrowed so that both
		// fill the screen exactly. For example, on a 1280-pixel screen a 900-pixel parent becomes
		// 780 wide, giving a total of 1280 and an x offset of 0. A 600-pixel parent stays as it is
		// and gets an offset of (1280 - 1100) / 2 = 90.
		if (parent.getWidth() + finalWidth > screenWidth) {
			parentBounds.width = screenWidth - finalWidth;
		}
		targetWidth = parentBounds.width + finalWidth;
		// center immediately to screen
		parentBounds.x = framebounds.x + (screenWidth - targetWidth) / 2;
		parent.setBounds(parentBounds);

		parentHeight = parent.getHeight();
		setSize(0, parentHeight);
		// The actual width is read back instead of assuming that setSize(0, ...) gave exactly 0.
		startWidth = getWidth();
		// Width added per animation step over 20 steps, for example (500 - 0) / 20 = 25. Integer
		// division may leave the last few pixels short.
		animStep = (finalWidth - startWidth) / 20;
		this.contentPane.setVisible(false);
		// Puts the dialog flush against the parent's right edge, with the tops aligned.
		setLocation(parent.getX() + parent.getWidth(), parent.getY());
		setVisible(true);
		fader = new WindowFader(this, "LogMX_WindowFadeIn", startWidth, animStep, parentHeight);
		fader.start();
	}

	/**
	 * hideAndRestore : hides this dialog and restores the parent's bounds
	 */
	public final void hideAndRestore() {
		setVisible(false);
		// Puts the parent back to the bounds it had before showWithFade.
		parent.setBounds(savedBounds);
	}

}
