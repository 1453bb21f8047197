/*
 * Provides shared UI resources and static Swing helpers: icons, cursors and colors loaded when the
 * class initializes, lazily built borders and icon sets, color arithmetic, window placement on the
 * available screens, key bindings for text components, and factories for preconfigured labels,
 * panes, panels, choosers and renderers. All state is static. Lazily filled fields such as the
 * borders, message icons, sort icons, font render context and font cache are created on first use
 * and then reused. Window helpers read screen bounds from a window's graphics configuration and
 * move or resize windows in place, and some also change the Rectangle passed in. Key-binding
 * helpers edit the input maps held in the UIManager defaults, so they reach every component that
 * uses those maps.
 */
package com.tortaria.logmx.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.SplashScreenPainter;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MultiValueMap;

import unnamed.Column;
import unnamed.FileChooser;
import unnamed.MainFrame;
import unnamed.MXLookAndFeel;
import unnamed.AppMetalTheme;
import unnamed.UiUtils;
import unnamed.OpenLogsDialog;
import unnamed.OptionsDialog;

/**
 * UI helpers.
 */
public final class GuiHelper {
	public static final Color accentColor = AppMetalTheme.primary3;
	public static final Color lightGray = new Color(220, 220, 220);
	public static final Color brightBlue = new Color(0, 128, 255);
	public static final Color selectionBlue = new Color(0x8C, 0xBE, 0xE4);
	public static final Color okGreen = new Color(0, 192, 0);
	/**
	 * Foreground color given to every label built by createLinkLabel.
	 */
	private static Color linkColor = new Color(62,147,252);
	public static final ImageIcon helpIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_help.png"));
	public static final Image helpImage = helpIcon.getImage();
	/**
	 * Stay null until the matching getter first runs. Each getter then loads its image once and
	 * returns that same instance from then on.
	 */
	private static ImageIcon infoIcon = null, warningIcon = null, errorIcon = null;
	/**
	 * folderIconRef refers to the very same ImageIcon instance as folderIcon, not to a copy.
	 */
	public static final ImageIcon folderIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_folder.png")), folderIconRef = folderIcon;
	public static final ImageIcon folderLinkIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_folder_link.png"));
	public static final ImageIcon defaultButtonIcon = new ImageIcon(UiUtils.resolvePicsPath("btn_default.png"));
	public static final ImageIcon leftIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_left.png"));
	public static final ImageIcon rightIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_right.png"));
	public static final ImageIcon upIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_up.png"));
	public static final ImageIcon downIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_down.png"));
	public static final ImageIcon smallDownIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_down_small.png"));
	public static final ImageIcon smallUpIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_up_small.png"));
	/**
	 * closeHoverIcon is closeIcon with its color samples multiplied by 1.2 through scaleIcon. It
	 * is null when closeIcon reports no positive size, for instance when its image could not be
	 * loaded.
	 */
	public static final ImageIcon closeIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_close.png")), closeHoverIcon = scaleIcon(closeIcon, 1.2f);
	public static final ImageIcon editIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_edit_13.png"));
	public static final ImageIcon questionIcon = new ImageIcon(UiUtils.resolveLnfPath("option_pane_question.png"));
	public static final ImageIcon informationIcon = new ImageIcon(UiUtils.resolveLnfPath("option_pane_information.png"));
	public static final ImageIcon warningPaneIcon = new ImageIcon(UiUtils.resolveLnfPath("option_pane_warning.png"));
	public static final ImageIcon addIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_add.png"));
	public static final ImageIcon addSmallIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_add_13.png"));
	public static final ImageIcon removeIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_remove.png"));
	/**
	 * Field icons are private and reached only through getFieldIcon, which maps a field index onto
	 * one of them.
	 */
	private static ImageIcon idFieldIcon = new ImageIcon(UiUtils.resolvePicsPath("field_id.png"));
	private static ImageIcon levelFieldIcon = new ImageIcon(UiUtils.resolvePicsPath("field_level.png"));
	private static ImageIcon dateFieldIcon = new ImageIcon(UiUtils.resolvePicsPath("field_date.png"));
	private static ImageIcon emitterFieldIcon = new ImageIcon(UiUtils.resolvePicsPath("field_emitter.png"));
	private static ImageIcon threadFieldIcon = new ImageIcon(UiUtils.resolvePicsPath("field_thread.png"));
	private static ImageIcon messageFieldIcon = new ImageIcon(UiUtils.resolvePicsPath("field_message.png"));
	private static ImageIcon fileFieldIcon = new ImageIcon(UiUtils.resolvePicsPath("field_file.png"));
	private static ImageIcon userFieldIcon = new ImageIcon(UiUtils.resolvePicsPath("field_user-defined.png"));
	public static final ImageIcon okBulletIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_bull_ok.png"));
	public static final ImageIcon koBulletIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_bull_ko.png"));
	public static final ImageIcon warnBulletIcon =
		new ImageIcon(UiUtils.resolvePicsPath("gfx_bull_warn.png"));
	public static final ImageIcon naBulletIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_bull_na.png"));
	public static final ImageIcon saveIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_save_15.png"));
	public static final ImageIcon loadIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_load_15.png"));
	public static final ImageIcon passwordIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_passwd.png"));
	public static final ImageIcon keyIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_key.png"));
	public static final ImageIcon settingsIcon = new ImageIcon(UiUtils.resolvePicsPath("btn_settings.png"));
	/**
	 * Built on first request by the matching getter, using the panel background color at that
	 * moment. Later look-and-feel changes do not rebuild them.
	 */
	private static Border raisedBorder = null, sunkenBorder = null, lineBorder = null, etchedBorder = null;
	public static final Cursor defaultCursor = Cursor.getDefaultCursor();
	public static final Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	public static final Cursor textCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
	public static final Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	public static final Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	public static final Cursor northResizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	private static final Image handCursorImage = new ImageIcon(UiUtils.resolvePicsPath("cur_hand.png")).getImage();
	/**
	 * The hotspot sits at (8, 8) of the hand image, so the click point is that pixel rather than
	 * the top-left corner.
	 */
	public static final Cursor boxHandCursor = Toolkit.getDefaultToolkit().createCustomCursor(handCursorImage, new Point(8, 8), "box_hand_cursor");
	/**
	 * Created once by getFontHeight from a dummy image and then reused for every measurement.
	 */
	private static FontRenderContext fontRenderContext = null;
	/**
	 * Color used by formatLabelHtml for labels that are not flagged as default.
	 */
	private static Color textColor = AppMetalTheme.secondary2;
	public static final Color lightRed = new Color(255, 200, 200);
	/**
	 * Shares the same RenderingHints instance as the splash screen painter.
	 */
	public static final RenderingHints renderingHints = SplashScreenPainter.renderingHints;
	/**
	 * Each array holds four icons once filled by getSortAscIcon or getSortDescIcon. Valid indices
	 * run from 0 to 3.
	 */
	private static Icon[] sortAscIcons = null, sortDescIcons = null;
	private static Image logo16Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_16x16.png")).getImage();
	private static Image logo18Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_18x18.png")).getImage();
	private static Image logo20Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_20x20.png")).getImage();
	private static Image logo21Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_21x21.png")).getImage();
	private static Image logo22Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_22x22.png")).getImage();
	private static Image logo32Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_32x32.png")).getImage();
	public static final Image logo48Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_48x48.png")).getImage();
	private static Image logo64Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_64x64.png")).getImage();
	public static final Image logo128Image = new ImageIcon(UiUtils.resolvePicsPath("logmx_logo_128x128.png")).getImage();
	public static final ImageIcon simpleParserIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_parser_simple.png"));
	public static final ImageIcon l4jPatternParserIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_parser_l4j_pattern.png"));
	public static final ImageIcon javaClassParserIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_parser_java_class.png"));
	public static final ImageIcon jsonParserIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_parser_json.png"));
	public static final ImageIcon regexParserIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_parser_regex.png"));
	/**
	 * Icons are listed from 16 to 128 pixels. setWindowIcons hands the whole list to the frame,
	 * and the platform chooses the size that fits each place an icon is shown.
	 */
	private static final List<Image> windowIcons = Arrays.asList(logo16Image, logo18Image, logo20Image, logo21Image,
																 logo22Image, logo32Image, logo48Image, logo64Image, logo128Image);
	
	public static final Toolkit toolkit = Toolkit.getDefaultToolkit();
	
	/**
	 * Lazily builds a two-tone border whose colors are the darker and brighter variants of a fresh
	 * JPanel's background. The first result is cached, so all callers share one Border instance.
	 */
	public static final Border getRaisedBorder() {
		if (GuiHelper.raisedBorder == null) {
			Color baseColor = new JPanel().getBackground();
			Color darkColor = baseColor.darker(), lightColor = baseColor.brighter();
			GuiHelper.raisedBorder = new TwoToneTopBorder(darkColor, lightColor);
		}
		return GuiHelper.raisedBorder;
	}
	
	public static final Border getSunkenBorder() {
		if (GuiHelper.sunkenBorder == null) {
			Color baseColor = new JPanel().getBackground();
			Color darkColor = baseColor.darker(), lightColor = baseColor.brighter();
			GuiHelper.sunkenBorder = new TwoToneBottomBorder(darkColor, lightColor);
		}
		return GuiHelper.sunkenBorder;
	}
	
	public static final Border getEtchedBorder() {
		if (GuiHelper.etchedBorder == null) {
			Color baseColor = new JPanel().getBackground();
			Color darkColor = baseColor.darker(), lightColor = baseColor.brighter();
			GuiHelper.etchedBorder = new TwoToneRightBorder(darkColor, lightColor);
		}
		return GuiHelper.etchedBorder;
	}
	
	/**
	 * Unlike the two-tone borders, this one uses only the darker variant of the panel background.
	 */
	public static final Border getLineBorder() {
		if (GuiHelper.lineBorder == null) {
			Color baseColor = new JPanel().getBackground();
			Color darkColor = baseColor.darker();
			GuiHelper.lineBorder = new BottomLineBorder(darkColor);
		}
		return GuiHelper.lineBorder;
	}
	
	/**
	 * Brightens by dividing each channel by coeff, so coeff is expected to lie between 0 and 1. A
	 * channel that is zero stays zero unless all three are zero, because only channels between 1
	 * and limit - 1 are lifted.
	 */
	public static final Color brightenColor(Color c, float coeff) {
		int r = c.getRed(), g = c.getGreen(), b = c.getBlue();
		// limit is the smallest value that still grows noticeably after the division. For coeff
		// 0.7, 1 / 0.3 = 3.33, which truncates to 3.
		int limit = (int) (1.0 / (1.0 - coeff));
		// Pure black cannot be brightened by division, so it becomes a dark gray of limit in every
		// channel, for example (3, 3, 3) for coeff 0.7.
		if (r == 0 && g == 0 && b == 0)
			return new Color(limit, limit, limit);
		// Lifts very small channels to limit first. With limit 3, a channel of 1 becomes 3 and
		// then 3 / 0.7 = 4, instead of staying at 1.
		if (r > 0 && r < limit) r = limit;
		if (g > 0 && g < limit) g = limit;
		if (b > 0 && b < limit) b = limit;
		// Each channel is divided by coeff, truncated and capped at 255. For coeff 0.7, 100
		// becomes 142 and 200 becomes 255.
		return new Color(Math.min((int) (r / coeff), 255), Math.min((int) (g / coeff), 255), Math.min((int) (b / coeff), 255));
	}
	
	/**
	 * Multiplies each channel by coeff and truncates. For coeff 0.5, (200, 100, 50) becomes (100,
	 * 50, 25). Math.max only guards against negative results from a negative coeff.
	 */
	public static final Color darkenColor(Color c, float coeff) {
		return new Color(Math.max((int) (c.getRed() * coeff), 0), Math.max((int) (c.getGreen() * coeff), 0), Math.max((int) (c.getBlue() * coeff), 0));
	}
	
	/**
	 * Weighted average in which c1 always weighs 100 and c2 weighs factor. For factor 50, a red of
	 * 200 in c1 and 50 in c2 gives (20000 + 2500) / 150 = 150. A factor of 0 returns c1's
	 * channels, and the results are truncated to int.
	 */
	public static final Color blendColors(Color c1, Color c2, double factor) {
		double base = 100;
		double newRed = (base * c1.getRed() + factor * c2.getRed()) / (base + factor);
		double newGreen = (base * c1.getGreen() + factor * c2.getGreen()) / (base + factor);
		double newBlue = (base * c1.getBlue() + factor * c2.getBlue()) / (base + factor);
		return new Color((int) newRed, (int) newGreen, (int) newBlue);
	}
	
	/**
	 * Forces a fresh layout pass and repaint. invalidate marks the container dirty so that
	 * validate actually lays it out again; doLayout and repaint then update what is shown. A null
	 * container is ignored.
	 */
	public static final void refreshContainer(Container c) {
		if (c == null) return;
		c.invalidate();
		c.validate();
		c.doLayout();
		c.repaint();
	}
	
	public static final Component[][] groupIntoRows(Component[] c, int numColumns, boolean alignRight) {
		final int COL_COUNT = 3;
		// The row count is the component count divided by three, rounded up. Seven components give
		// 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
		Component[][] result = new Component[(c.length / COL_COUNT) + (c.length % COL_COUNT == 0 ? 0 : 1)][];
		int componentIndex = 0;
		for (int i = 0; i < result.length; i++) {
			result[i] = new Component[COL_COUNT];
			for (int j = 0; j < COL_COUNT; j++) {
				// Components are placed row by row. Cells past the end of the input are filled
				// with null, so with seven components the last row is (c[6], null, null).
				result[i][j] = componentIndex >= c.length ? null : c[componentIndex];
				componentIndex++;
			}
		}
		return result;
	}
	
	public static final String formatLabelHtml(String label, int count, boolean isDefault) {
		// A negative count omits the bold counter. For example, ("Errors", 3, true) yields
		// <HTML><FONT color="#000000">Errors<B> (3)</B></FONT></HTML>.
		String counterHtml = count < 0 ? "" : "<B> (" + count + ")</B>";
		// Default labels are drawn black. Other labels take the theme's textColor as an rgb(r,g,b)
		// value.
		String fontColor = isDefault ? "#000000" : "rgb(" + textColor.getRed() + "," + textColor.getGreen() + "," + textColor.getBlue() + ")";
		return "<HTML><FONT color=\"" + fontColor + "\">" + label + counterHtml + "</FONT></HTML>";
	}
	
	public static final void trackBackgroundColor(JTextComponent c) {
		if (c == null) {
			return;
		}
		// The background is captured before any listener runs, so the updater has the original
		// color to return to.
		Color defaultBg = c.getBackground();
		Runnable runnable = new TextBackgroundUpdater(c, defaultBg);
		// The listener is attached to the document present at this call. If a new document is set
		// on the component later, it is not tracked.
		c.getDocument().addDocumentListener(asDocumentListener(runnable));
		// Runs the updater once right away, so the background matches the current text before any
		// edit happens.
		runnable.run();
	}
	
	public static final DocumentListener asDocumentListener(Runnable r) {
		return new DocumentChangeListener(r);
	}
	
	/**
	 * The separator is a fixed-size component, width pixels wide and 2 pixels high.
	 */
	public static final JComponent createSeparator(int width) {
		Dimension size = new Dimension(width, 2);
		return new FixedSizeComponent(size);
	}
	
	public static final String centerHtml(String htmlText) {
		return "<HTML><DIV align=\"center\">" + htmlText + "</DIV></HTML>";
	}
	
	public static final int getFontHeight(Font f) {
		// A FontRenderContext is needed to measure a Font outside of painting. It is taken once
		// from a graphics context on an off-screen image and cached in the static field.
		if (GuiHelper.fontRenderContext == null) {
			// Dummy image, only used to obtain a font render context
			BufferedImage dummyImage = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Graphics2D g2d = ge.createGraphics(dummyImage);
			GuiHelper.fontRenderContext = g2d.getFontRenderContext();
		}
		// Measures a fixed sample string with the cached context and truncates the bounds height
		// to an int.
		Rectangle2D bounds = f.getStringBounds("XIjpg_\u0090\u00c9", GuiHelper.fontRenderContext);
		return (int) bounds.getHeight();
	}
	
	public static final void setWindowIcons(JFrame frame) {
		frame.setIconImages(GuiHelper.windowIcons);
	}
	
	/**
	 * The order matters. The theme font is set first, the look-and-feel defaults are reinstalled
	 * so they carry the new font, and only then are component trees updated so they pick up those
	 * defaults. refreshAll on the main frame runs last.
	 */
	public static final void applyFontEverywhere(Font font) {
		AppMetalTheme theme = MXLookAndFeel.getInstance().getTheme();
		theme.setBaseFont(font);
		MXLookAndFeel.getInstance().installDefaults();
		MainFrame frame = MainFrame.getInstance();
		if (frame != null) {
			SwingUtilities.updateComponentTreeUI(frame);
		}
		// isCreated is checked first so that the dialogs are refreshed only if they already exist,
		// and are never created just to be refreshed.
		if (OpenLogsDialog.isCreated(true)) {
			SwingUtilities.updateComponentTreeUI(OpenLogsDialog.getInstance(true));
		}
		if (OpenLogsDialog.isCreated(false)) {
			SwingUtilities.updateComponentTreeUI(OpenLogsDialog.getInstance(false));
		}
		if (OptionsDialog.isCreated()) {
			OptionsDialog.getInstance().refreshUI();
		}
		if (frame != null) {
			frame.refreshAll();
		}
	}
	
	/**
	 * Uses the look-and-feel label font when one is defined. Otherwise it falls back to a plain
	 * 11-point Verdana.
	 */
	public static final Font getDefaultFont() {
		Font defaultFont = UIManager.getDefaults().getFont("Label.font");
		if (defaultFont != null) {
			return defaultFont;
		} else {
			return new Font("Verdana", Font.PLAIN, 11);
		}
	}
	
	/**
	 * Size and offset are set before maximizing, so they are the frame's bounds whenever it is not
	 * in the maximized state.
	 */
	public static final void placeFrame(Frame frame) {
		Rectangle bounds = MainFrame.defaultBounds;
		frame.setSize(bounds.width, bounds.height);
		frame.setLocation(frame.getLocation().x + 50, frame.getLocation().y + 50);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}
	
	/**
	 * Adjusts in, in place, so that it stays on the union of all screens. It returns def when in
	 * is null or still does not fit. Example with one 1920x1080 screen and in = (1900, -20, 400,
	 * 300): x is capped at 1770, y moves to 0 and the height drops to 280, the width is cut to 150
	 * so the right edge reaches 1920, and the containment test passes, so (1770, 0, 150, 280) is
	 * returned.
	 */
	public static final Rectangle clampToScreen(Rectangle in, Rectangle def) {
		if (in == null) {
		    return def;
		}
		// Merges every screen's bounds into one Area. The containment test at the end uses this
		// exact shape, gaps included, while the clamping uses its bounding rectangle.
		GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        Area screenArea = new Area();
        for (GraphicsDevice graphicsDevice: gd) {
			screenArea.add(new Area(graphicsDevice.getDefaultConfiguration().getBounds()));
        }
		Rectangle screenBounds = screenArea.getBounds();
		
		// Keeps at least 150 pixels between the window's left edge and the right edge of the
		// screens, so part of the window stays reachable.
		int maxX = screenBounds.x + screenBounds.width - 150;
		if (in.x > maxX) {
			in.x = maxX;
		}
		if (in.x < screenBounds.x) {
			// When the window starts left of the screens, the part that was off-screen is cut from
			// the width, so the right edge stays where it was.
			in.width -= (screenBounds.x - in.x);
			in.x = screenBounds.x;
		}
		int maxY = screenBounds.y + screenBounds.height - 150;
		if (in.y > maxY) {
			in.y = maxY;
		}
		if (in.y < screenBounds.y) {
			in.height -= (screenBounds.y - in.y);
			in.y = screenBounds.y;
		}
		
		// Restores the real right and bottom limits, which the width and height are then trimmed
		// against.
		maxX += 150;
		maxY += 150;
		if (in.x + in.width > maxX) {
			in.width = maxX - in.x;
		}
		if (in.y + in.height > maxY) {
			// A window that overflows the bottom loses an extra 10 pixels of height beyond the
			// screen limit.
			in.height = maxY - in.y - 10;
		}
		
		// Ok?
		if (!screenArea.contains(new Rectangle(in.x + 10, in.y + 10, in.width - 20, in.height - 20))) {
			return def;
		}
		
		return in;
    }
	
	/**
	 * Positions a window's outer bounds (location + dimensions).
	 * 
	 * @param win    The window to be positioned
	 * @param bounds Desired bounds
	 * @param rel    Another window used as relative coordinates (can be null)
	 */
	public static void positionWindow(Window win, Rectangle bounds, Window rel) {
		// Any exception while reading rel's screen is printed and ignored. The window still
		// receives bounds, possibly unchanged.
		try {
			if (rel != null) {
				java.awt.GraphicsConfiguration screenGC = rel.getGraphicsConfiguration();
				Rectangle maxBounds = screenGC.getBounds();
				// When the requested bounds do not fit inside rel's screen, bounds is changed in
				// place to the same size centered on rel. For example, rel at (0, 0, 1000, 800)
				// and a 400x300 window give x = 300 and y = 250.
				if (!maxBounds.contains(bounds)) {
					Rectangle r = rel.getBounds();
					bounds.x = r.x + (r.width - bounds.width) / 2;
					bounds.y = r.y + (r.height - bounds.height) / 2;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		win.setBounds(bounds);
	}
	
	/**
	 * Returns the bounds of the screen that holds win. If the graphics configuration cannot be
	 * read, it falls back to the toolkit's screen size placed at (0, 0).
	 */
	private static Rectangle getWindowBounds(Window win) {
		try {
			// Get the rectangle of the screen where the window is placed on.
			return win.getGraphicsConfiguration().getBounds();
		} catch (Exception ex) {
			return new Rectangle(GuiHelper.toolkit.getScreenSize());
		}
	}
	
	/**
	 * Centers win on ref, then pulls it back onto ref's screen. A left or top edge beyond the
	 * screen moves to 2 pixels inside, and a left or top edge further than 40 pixels from the
	 * right or bottom screen edge is pulled back to that 40-pixel mark. Nothing happens if either
	 * window is null.
	 */
	public static final void centerWindowOn(Window win, Window ref) {
		if (win == null || ref == null) {
			return;
		}
		Dimension size = win.getSize();
		win.setLocation(ref.getX() + (ref.getWidth() - size.width) / 2, ref.getY() + (ref.getHeight() - size.height) / 2);
		Rectangle bounds = getWindowBounds(ref);
		int minX = bounds.x;
		int minY = bounds.y;
		// The 40-pixel margin guarantees that at least a 40-pixel strip of the window stays
		// visible on the right or bottom side.
		int maxX = minX + bounds.width - 40;
		int maxY = minY + bounds.height - 40;
		// If the window is outside the current screen, move it back
		if (win.getX() < minX) {
			win.setLocation(minX + 2, win.getY());
		} else if (win.getX() > maxX) {
			win.setLocation(maxX, win.getY());
		}
		if (win.getY() < minY) {
			win.setLocation(win.getX(), minY + 2);
		} else if (win.getY() > maxY) {
			win.setLocation(win.getX(), maxY);			
		}
	}
	
	/**
	 * Shrinks win so that it is at most 10 pixels smaller than ref's screen in each direction,
	 * optionally centers it on ref, and then shifts it so that it lies at least 2 pixels inside
	 * every screen edge. Exceptions, including a null ref, are printed and leave the window as far
	 * as it got.
	 */
	public static final void fitWindowTo(Window win, Window ref, boolean centered) {
		try {
			// Get the rectangle of the screen where the window is placed on.
			Rectangle bounds = ref.getGraphicsConfiguration().getBounds();
			// Update the dimensions of the window so that it fits in the current
			// screen.
			Rectangle winBounds = win.getBounds();
			// Size is clamped before the position checks, so the later shifts can always bring the
			// whole window inside the screen.
			if (winBounds.width > bounds.width - 10) {
				winBounds.width = bounds.width - 10;
			}
			if (winBounds.height > bounds.height - 10) {
				winBounds.height = bounds.height - 10;					
			}
			win.setBounds(winBounds);
			// Center (if necessary)
			if (centered) {
				win.setLocation(ref.getX() + (ref.getWidth() - win.getWidth()) / 2, ref.getY() + (ref.getHeight() - win.getHeight()) / 2);
			}
			// If the window is outside the current screen, move it back
			winBounds = win.getBounds();
			// The left and top checks run before the right and bottom ones. Because the width is
			// already smaller than the screen, moving back from the right edge cannot push the
			// window past the left edge.
			if (winBounds.x < bounds.x) {
				winBounds.x = bounds.x + 2;
			}
			int maxX = bounds.x + bounds.width;
			if (winBounds.x + winBounds.width > maxX) {
				winBounds.x = maxX - 2 - winBounds.width;
			}
			if (winBounds.y < bounds.y) {
				winBounds.y = bounds.y + 2;
			}
			int maxY = bounds.y + bounds.height;

			if (winBounds.y + winBounds.height > maxY) {
				winBounds.y = maxY - 2 - winBounds.height;
			}
			win.setBounds(winBounds);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds text such as the modifier names, then the look-and-feel accelerator delimiter, then
	 * the key name, for example "Ctrl", delimiter, "S". A null keystroke yields an empty string.
	 */
	public static final String keyStrokeToText(KeyStroke ks) {
		if (ks == null) return "";
		String result = "";
		int uk = ks.getModifiers();
		// No modifiers means no modifier text and no delimiter, so only the key part is produced.
		if (uk > 0) {
			result += KeyEvent.getKeyModifiersText(uk) + UIManager.getString("MenuItem.acceleratorDelimiter");
		}
		int ki = ks.getKeyCode();
		// Keystrokes that describe a typed character carry no key code, so their character is
		// shown instead of a key name.
		if (ki != KeyEvent.VK_UNDEFINED) {
			result += KeyEvent.getKeyText(ki);
		} else {
			result += ks.getKeyChar();
		}
		return result;
	}
	
	/**
	 * The pane renders HTML, is read-only and transparent, so it blends into the container behind
	 * it.
	 */
	public static final JEditorPane createHtmlPane() {
		JEditorPane pane = new JEditorPane();
		pane.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
		pane.setEditable(false);
		pane.setOpaque(false);
		return pane;
	}
	
	/**
	 * The help icon is shown in front of the text. When handler is null, the label looks like a
	 * link but reacts to no clicks.
	 */
	public static final JLabel createLinkLabel(String text, String toolTip, Runnable handler) {
		JLabel result = new JLabel(helpIcon);
		result.setText(text);
		result.setToolTipText(toolTip);
		result.setCursor(GuiHelper.handCursor);
		result.setForeground(linkColor);
		if (handler != null) {
			result.addMouseListener(new RunOnPressListener(handler));
		}
		return result;
	}
	
	public static final JEditorPane createHtmlMessage(String s, boolean allowLinks, Window ref) {
		JEditorPane message = createHtmlPane();
		Font font = getDefaultFont();
		if (font != null) {
			// Wraps the content in a DIV that carries the default font's name and point size, so
			// the HTML is rendered in the same font as the rest of the UI.
			s = "<DIV style=\"font-family:" + font.getFontName() + "; font-size:" + font.getSize() + "pt\">" + s + "</DIV>";
		}
		message.setText("<HTML><BODY>" + s + "</BODY></HTML>");
		if (allowLinks) {
			// When links are enabled, activated links are handled by a HyperlinkOpener that
			// receives ref.
			message.addHyperlinkListener(new HyperlinkOpener(ref));
		}
		return message;
	}
	
	/**
	 * Read-only, transparent, and wrapping at word boundaries. The client property set here marks
	 * the component for any code that checks for it.
	 */
	public static final JTextArea createTextArea(String text, int fontSizeIncrement) {
		JTextArea result = new JTextArea(text);
		result.setEditable(false);
		result.setLineWrap(true);
		result.setWrapStyleWord(true);
		result.setOpaque(false);
		result.putClientProperty("MXText.noGradient", "true");
		if (fontSizeIncrement != 0) {
			Font font = result.getFont();
			// The increment is added to the current point size, so 12 with an increment of 2 gives
			// 14, and -1 gives 11.
			result.setFont(font.deriveFont((float)font.getSize() + fontSizeIncrement));
		}
		return result;
	}
	
	public static final JTextPane createTextPane(String text) {
		JTextPane result = new JTextPane();
		result.setEditable(false);
		result.setText(text);
		result.setOpaque(false);
		result.putClientProperty("MXText.noGradient", "true");
		return result;
	}
	
	/**
	 * Places a Runnable into the event queue so that it is executed when all pending events
	 * have been processed. If already on the event dispatch thread, the Runnable is run
	 * immediately in the calling thread.
	 * 
	 * @param r The Runnable
	 */
	public static final void runOnEdt(Runnable r) {
		// On the event dispatch thread the Runnable runs synchronously, before this method
		// returns. From other threads it is only queued, and this method returns immediately.
		if (SwingUtilities.isEventDispatchThread()) {
		    r.run(); // For our purpose, running on EDT may be synchronous
		} else {
			SwingUtilities.invokeLater(r);
		}
	}	
	
	/**
	 * Runs a Runnable on the event dispatch thread, waiting for its execution to finish.
	 * 
	 * @param r     The Runnable
	 */
	public static final void runOnEdtAndWait(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				// Interruptions or exceptions thrown by the Runnable are printed and not rethrown,
				// so the caller cannot tell whether the Runnable finished normally.
				SwingUtilities.invokeAndWait(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Binds the menu-shortcut modifier plus Home or End to moving the caret to the start or end of
	 * the line, in the shared text-field input map. Nothing changes if the look and feel defines
	 * no such map.
	 */
	public static final void installHomeEndKeys() {
		InputMap map = (InputMap) UIManager.get("TextField.focusInputMap");
		if (map != null) {
			final int SHORTCUT_MASK = AppUtils.getMenuShortcutMask();
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, SHORTCUT_MASK), "caret-begin-line");
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, SHORTCUT_MASK), "caret-end-line");
		}
	}
	
	/**
	 * One UndoManager records the edits of the document present at this call, and both actions use
	 * that same manager. The shortcut modifier plus Z and plus Y are bound to those actions in the
	 * component's own input map.
	 */
	public static final void installUndoRedo(JTextComponent c) {
        final UndoManager undoManager = new UndoManager();
		c.getDocument().addUndoableEditListener(new UndoEditListener(undoManager));
        c.getActionMap().put("Undo", new UndoAction("Undo", undoManager));
        c.getActionMap().put("Redo", new RedoAction("Redo", undoManager));
        c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, AppUtils.getMenuShortcutMask()), "Undo");
        c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, AppUtils.getMenuShortcutMask()), "Redo");
	}
	
	/**
	 * Applies only on macOS, only when native shortcut keys are enabled in the options, and only
	 * when the menu shortcut mask is the Meta key.
	 */
	public static final void installClipboardKeys() {
		if (!AppUtils.isMac()) {
			return;
		}
		if (!AppOptions.useNativeKeyboardShortcutKey) {
			return;
		}
		final int menuShortcutMask = AppUtils.getToolkit().getMenuShortcutKeyMask();
		if (menuShortcutMask != InputEvent.META_DOWN_MASK && menuShortcutMask != InputEvent.META_MASK) {
			// Unexpected key mask, can't install clipboard keys
			return;
		}
		InputMap map = (InputMap) UIManager.get("TextField.focusInputMap");
		bindEditKeys(map, menuShortcutMask, true);
		// Password fields get only paste, select-all and caret bindings. Copy and cut are left
		// out, so the content cannot be copied with these keys.
		map = (InputMap) UIManager.get("PasswordField.focusInputMap");
		bindEditKeys(map, menuShortcutMask, false);
		map = (InputMap) UIManager.get("TextArea.focusInputMap");
		bindEditKeys(map, menuShortcutMask, true);
		map = (InputMap) UIManager.get("TextPane.focusInputMap");
		bindEditKeys(map, menuShortcutMask, true);
		// Tables get only a select-all binding for the shortcut modifier plus A.
		map = (InputMap) UIManager.get("Table.ancestorInputMap");
		if (map != null) {
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutMask), "selectAll");
		}
	}
	
	/**
	 * Maps the key combinations to the standard action names of text components. A map that is
	 * null is skipped, so a look and feel without one of these maps is tolerated.
	 */
	private static final void bindEditKeys(InputMap map, int mask, boolean clipboard) {
		if (map == null) return;
		if (clipboard) {
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask), "copy-to-clipboard");
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, mask), "cut-to-clipboard");
		}
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask), "paste-from-clipboard");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, mask), "select-all");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, mask), "caret-begin-line");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, mask), "caret-end-line");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, mask | InputEvent.SHIFT_DOWN_MASK), "selection-begin-line");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, mask | InputEvent.SHIFT_DOWN_MASK), "selection-end-line");
		// Word-wise movement is bound to Alt rather than to the shortcut mask.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK), "caret-previous-word");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK), "caret-next-word");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), "selection-previous-word");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), "selection-next-word");
	}
	
	public static void addMouseHighlight(JComponent component) {
		component.addMouseListener(new HoverIconListener());
	}
	
	/**
	 * A null layout is replaced by a BorderLayout.
	 */
	public static JPanel createPanel(int width, int height, LayoutManager layout, Painter painter, boolean opaque) {
		if (layout == null) layout = new BorderLayout();
		return new SizedPanel(layout, painter, opaque, width, height);
	}
	
	public static JPanel createPanel(int width, int height) {
		return createPanel(width, height, null, null, true);
	}
	
	/**
	 * Captured when the class initializes, before any later code changes the shared delay, so
	 * resetTooltipDelay can restore the original value.
	 */
	private static final int initialTooltipDelay = ToolTipManager.sharedInstance().getInitialDelay();
	
	public static void resetTooltipDelay() {
		ToolTipManager.sharedInstance().setInitialDelay(initialTooltipDelay);
	}
	
	/**
	 * Despite the size-like parameter, the icon keeps its dimensions. Each color sample is
	 * multiplied by scaleFactor through a RescaleOp, so 1.2 brightens and 0.8 darkens, and samples
	 * are clamped to 255. A null icon or one without a positive size yields null.
	 */
	public static final ImageIcon scaleIcon(Icon inputIcon, float scaleFactor) {
		if (inputIcon == null) return null;
		int width = inputIcon.getIconWidth(), height = inputIcon.getIconHeight();
		if (width > 0 && height > 0) {
			// Use an intermediate image to perform the filter operation on
			BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			// The icon is painted into an ARGB image because the RescaleOp works on a
			// BufferedImage, not on an Icon.
			inputIcon.paintIcon(null, img.getGraphics(), 0, 0);
			// Now apply filter on image
			RescaleOp rop = new RescaleOp(scaleFactor, 0.0f, null);
			rop.filter(img, img);
			return new ImageIcon(img);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the window that is currently focused. If, for any reason, the focused window can't be determined,
	 * than the main application form is returned.
	 * 
	 * @return A window
	 */
	public static final Window getFocusedWindow() {
		FocusManager focusManager = FocusManager.getCurrentManager();
		if (focusManager == null) {
			return MainFrame.getInstance();
		}
		Window activeWindow = focusManager.getActiveWindow();
		if (activeWindow == null) {
			return MainFrame.getInstance();
		} else {
			return activeWindow;
		}
	}
	
	/**
	 * Converts an ImageIcon into an Image adjusting its size to the preferred cursor size of the toolkit.
	 * 
	 * @param icon The ImageIcon
	 * 
	 * @return An image that can be directly used to build a cursor
	 */
	public static final Image toImage(ImageIcon icon) {
		return toCursorImage(icon, false);
	}
	
	/**
	 * Converts an ImageIcon into an Image adjusting its size to the preferred cursor size of the toolkit.
	 * 
	 * @param icon              The ImageIcon
	 * @param useMoveDecorator  Whether to paint a little boxed cross in the bottom right corner of the image
	 * 
	 * @return An image that can be directly used to build a cursor
	 */
	public static final Image toCursorImage(ImageIcon icon, boolean useMoveDecorator) {
		// The icon is not resized. When its size differs from the toolkit's best cursor size, it
		// is painted at the top-left of a transparent image of that size, which pads or crops it.
		// A reported size of 0 is treated as 32x32.
		Dimension cursorSize = toolkit.getBestCursorSize(icon.getIconWidth(), icon.getIconHeight());
		if (cursorSize.width <= 0 || cursorSize.height <= 0) {
			// Dimension unspecified, fix it to the very likely real value
			cursorSize.width = 32;
			cursorSize.height = 32;
		}
		// When the icon already has the cursor size, its image is returned as is, and no move
		// decorator is drawn even if one was requested.
		if (icon.getIconWidth() != cursorSize.width || icon.getIconHeight() != cursorSize.height) {
			BufferedImage copy = new BufferedImage(cursorSize.width, cursorSize.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = (Graphics2D) copy.getGraphics();
			icon.paintIcon(null, g, 0, 0);
			if (useMoveDecorator) {
				// The offset is the size minus 11, because drawRect with a size of 10 covers 11
				// pixels. For a 32-pixel cursor the box spans pixels 21 to 31, and the cross is
				// centered at 26.
				int xOfs = cursorSize.width - 10 - 1, yOfs = cursorSize.height - 10 - 1;
				// Fill background
				g.setColor(Color.WHITE);
				g.fillRect(xOfs, yOfs, 10, 10);
				// Draw border
				g.setColor(Color.BLACK);
				g.drawRect(xOfs, yOfs, 10, 10);
				/// Draw cross
				g.drawLine(xOfs + 5, yOfs + 3, xOfs + 5, yOfs + 7);
	            g.drawLine(xOfs + 3, yOfs + 5, xOfs + 7, yOfs + 5);
			}
			icon = new ImageIcon(copy);
		}
		return icon.getImage();
	}
	
	public static final Icon getSortAscIcon(int index) {
		if (sortAscIcons == null) {
			sortAscIcons = new Icon[] {	
				new ImageIcon(UiUtils.resolvePicsPath("gfx_sort_asc.png")),
				new ImageIcon(UiUtils.resolvePicsPath("gfx_sort_asc-1.png")),
				new ImageIcon(UiUtils.resolvePicsPath("gfx_sort_asc-2.png")),
				new ImageIcon(UiUtils.resolvePicsPath("gfx_sort_asc-3.png"))
			};
		}
		// Valid indices are 0 to 3. Any other index throws ArrayIndexOutOfBoundsException.
		return sortAscIcons[index];
	}
	
	public static final Icon getSortDescIcon(int index) {
		if (sortDescIcons == null) {
			sortDescIcons = new Icon[] {	
				new ImageIcon(UiUtils.resolvePicsPath("gfx_sort_desc.png")),
				new ImageIcon(UiUtils.resolvePicsPath("gfx_sort_desc-1.png")),
				new ImageIcon(UiUtils.resolvePicsPath("gfx_sort_desc-2.png")),
				new ImageIcon(UiUtils.resolvePicsPath("gfx_sort_desc-3.png"))
			};
		}
		return sortDescIcons[index];
	}
	
	public static final int getSortIconCount() {
		if (sortAscIcons == null) {
			// Forces the lazy loading so that the array length can be read.
			getSortAscIcon(0);
		}
		return sortAscIcons.length;
	}
	
	/**
	 * Returns an icon that can be used to indicate informational messages.
	 * 
	 * @return The icon
	 */
	public static ImageIcon getInfoIcon() {
		if (infoIcon == null) {
			infoIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_info.png"));
		}
		return infoIcon;
	}
	
	/**
	 * Returns an icon that can be used to indicate warning messages.
	 * 
	 * @return The icon
	 */
	public static ImageIcon getWarningIcon() {
		if (warningIcon == null) {
			warningIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_warning.png"));
		}
		return warningIcon;
	}
	
	/**
	 * Returns an icon that can be used to indicate error messages.
	 * 
	 * @return The icon
	 */
	public static ImageIcon getErrorIcon() {
		if (errorIcon == null) {
			errorIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_error.png"));
		}
		return errorIcon;
	}

	private static ImageIcon shortcutIcon = null;

	/**
	 * Returns an icon that can be used to indicate keyboard shortcuts.
	 * 
	 * @return The icon
	 */
	public static ImageIcon getShortcutIcon() {
		if (shortcutIcon == null) {
			shortcutIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_shortcut.png"));
		}
		return shortcutIcon;
	}
	
	/**
	 * Sets the width of the columns of a JTable so that they take proportional amounts of space relative to the
	 * size of the table itself.
	 * <br>For example, assuming the table is 300 pixels wide:
	 * <pre>
  		GuiHelper.sizeColumnsProportionally(table, 300, 0.1, 0.2, 0.3);
  	</pre>
  	 * will assign 50 pixels to the first column, 100 pixels to the second column and 150 pixels to the third column.
	 * 
	 * @param table      The table whose columns are to be resized
	 * @param tableWidth Total width of the table
	 * @param ratios     Width ratios for every column, relative to their sum. There must be at least one
	 *                   value per table column.
	 */
	public static void sizeColumnsProportionally(JTable table, int tableWidth, double... ratios) {
		// ratios must hold at least as many values as the table has columns, and any extra values
		// are ignored.
		TableColumnModel cm = table.getColumnModel();
		int colCount = cm.getColumnCount();
		// Compute total amount
		double total = 0;
		for (int i = 0; i < colCount; i++) {
			total += ratios[i];
		}
		// Compute new column sizes
		for (int i = 0; i < colCount; i++) {
			// Widths are truncated, so their sum can fall short of tableWidth. For a width of 100
			// and ratios 1, 1, 1, each column gets 33, for a total of 99. If the ratios sum to
			// zero, each width becomes 0.
			int newWidth = (int) ((tableWidth * (ratios[i] / total)));
			cm.getColumn(i).setPreferredWidth(newWidth);
		}
	}
	
	/**
	 * Disallows resizing for the specified table column.
	 * 
	 * @param col   The table column
	 * @param width Desired width for the column
	 */
	public static final void setFixedColumnWidth(TableColumn col, int width) {
		// Minimum, maximum and preferred width are all set to the same value, so the user cannot
		// drag the column to another width.
		col.setMaxWidth(width);
    	col.setMinWidth(width);
		col.setPreferredWidth(width);
	}
	
	/**
	 * Returns the field icon for the specified field index.
	 * 
	 * @param index The field index. If the index does not match any known field, then the icon for
	 *              user defined fields is returned.
	 * 
	 * @return The requested field icon
	 */
	public static ImageIcon getFieldIcon(int index) {
		// Indices 0 to 6 map to the id, date, thread, emitter, level, message and file icons, in
		// that order. Any other index, including a negative one, gets the user-defined icon.
		if (index == 0) {
			return idFieldIcon;
		} else if (index == 1) {
			return dateFieldIcon;
		} else if (index == 2) {
			return threadFieldIcon;
		} else if (index == 3) {
			return emitterFieldIcon;
		} else if (index == 4) {
			return levelFieldIcon;
		} else if (index == 5) {
			return messageFieldIcon;
		} else if (index == 6) {
			return fileFieldIcon;
		} else {
			return userFieldIcon;
		}
	}
	
	public static JComboBox<Column> createTypeComboBox() {
		JComboBox<Column> cb = new JComboBox<>();
		// The renderer is built with a reference to the combo box it renders for.
		cb.setRenderer(new IconComboRenderer(cb));
		return cb;
	}
	
	// Font list cache, rebuilt at most once a minute
	private static final List<Font> cachedFonts = new ArrayList<>(100);
	/**
	 * Time the cache was last rebuilt. The initial value of -1 and an empty list both force a
	 * rebuild on the first call.
	 */
	private static long fontCacheTime = -1;
	
	/**
	 * Returns one font per available system font family, derived with the requested size.
	 * <br>The results are cached to be reused for sequential calls.
	 * 
	 * @param size Desired size
	 * 
	 * @return A list of System fonts
	 */
	public static List<Font> getAvailableFonts(float size) {
		long time = System.currentTimeMillis();
		// Within 60 seconds of the last rebuild, the cached list is returned as is, with fonts at
		// the size requested by the call that built it. The returned list is the cache itself, so
		// changing it changes what later callers receive.
		if (cachedFonts.size() != 0 && time - fontCacheTime < 60 * 1000) {
			return cachedFonts;
		}
		fontCacheTime = time;
		cachedFonts.clear();
		// Collect system fonts and sort them according to their font families
		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		MultiValueMap<String, Font> fontMap = new MultiValueMap<String, Font>(fonts.length);
		boolean isWindows = AppUtils.isWindows();
        for (int i = 0; i < fonts.length; i++) {
        	// On Windows, fonts whose face names start with symbol or dingbat names are left out.
        	if (isWindows) {
        		String faceName = fonts[i].getFontName(Locale.US).toLowerCase();
				if (faceName.equals("symbol") || faceName.startsWith("wingdings") || faceName.startsWith("webdings")) {
        		    // Skip symbol fonts on Windows
        		    continue;
        		}
        	}
            // Fonts are added under their family name. Each map entry then pairs one family with
            // the list of its fonts.
            fontMap.add2(fonts[i].getFamily(), fonts[i]);
        }
        // Keep the first font of each family and build the results
        final FontStyleComparator comparator = new FontStyleComparator((byte) 0);
        for (Map.Entry<String, List<Font>> e: fontMap.entrySet()) {
        	Collections.sort(e.getValue(), comparator);
        	Font derivedFont = e.getValue().get(0).deriveFont(size);
        	cachedFonts.add(derivedFont);
        }
        // The final list is sorted with FontNameComparator, independently of the order of the
        // map's entries.
        Collections.sort(cachedFonts, new FontNameComparator());
        
        return cachedFonts;
    }
	
	/**
	 * The Font constructor falls back to the Dialog family for unknown names. A font whose family
	 * comes back as Dialog is therefore treated as unavailable, and the next candidate is tried.
	 */
	public static final Font createMonospaceFont(int size) {
		String[] familyNames = new String[] {"Courier New", "Monospaced", "Courier"};
		for (String familyName: familyNames) {
			try {
				Font font = new Font(familyName, Font.PLAIN, size);
				if ("Dialog".equals(font.getFamily())) {
                    // This monospace font is not available 
                    continue;
                }
				return font;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only when none of the candidate families exists. Callers must handle a null
		// result.
		return null;
	}
	
	/**
	 * Creates a ListCellRenderer for Font objects.
	 * 
	 * @return the ListCellRenderer for Font objects
	 */
	public static final ListCellRenderer<? super Font> createFontRenderer() {
		return new FontListCellRenderer();
	}
	
	/**
	 * The chooser accepts directories only. The accept-all filter is removed and a directory
	 * filter is installed, so plain files are neither offered nor selectable.
	 */
	public static final FileChooser createFileChooser(File path) {
		final FileChooser chooser = new FileChooser(path);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setFileFilter(new DirectoryFileFilter());
		return chooser;
	}
	
	/**
	 * The help icon acts as a clickable label with a hand cursor. A listener created with owner
	 * handles the mouse events.
	 */
	public static final JLabel createDateFormatLabel(Window owner) {
		JLabel dateFormatHelpLabel = new JLabel(GuiHelper.helpIcon);
		dateFormatHelpLabel.setCursor(GuiHelper.handCursor);
		dateFormatHelpLabel.setToolTipText("About date formats");
		dateFormatHelpLabel.addMouseListener(new DateFormatsMouseListener(owner));
		return dateFormatHelpLabel;
	}
}
