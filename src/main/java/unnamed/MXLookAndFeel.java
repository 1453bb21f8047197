/*
 * Look and feel built on Metal with the AppMetalTheme, its own icons and borders, and MX-prefixed
 * UI delegate classes. Callers get the single instance through getInstance and call install, which
 * sets the theme, registers the look and feel with UIManager and writes the shared defaults. The
 * colour constants and fillGradient serve custom painting elsewhere.
 */
package unnamed;

import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class MXLookAndFeel extends MetalLookAndFeel
{
	
    /**
     * Set only by install. installDefaults and createDefaultTheme both read it.
     */
    private AppMetalTheme theme = null;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MXLookAndFeel instance = null;
    /**
     * All icons load once, when the class is initialised, from paths built by
     * UiUtils.resolveLnfPath.
     */
    private static final ImageIcon warningIcon = new ImageIcon(UiUtils.resolveLnfPath("option_pane_warning.png"));
    private static final ImageIcon errorIcon = new ImageIcon(UiUtils.resolveLnfPath("option_pane_error.png"));
    private static final ImageIcon informationIcon = new ImageIcon(UiUtils.resolveLnfPath("option_pane_information.png"));
    private static final ImageIcon questionIcon = new ImageIcon(UiUtils.resolveLnfPath("option_pane_question.png"));
    private static final ImageIcon iconifyIcon = new ImageIcon(UiUtils.resolveLnfPath("internal_frame_iconify.gif"));
    private static final ImageIcon maximizeIcon = new ImageIcon(UiUtils.resolveLnfPath("internal_frame_maximize.gif"));
    private static final ImageIcon minimizeIcon = new ImageIcon(UiUtils.resolveLnfPath("internal_frame_minimize.gif"));
    private static final ImageIcon folderOpenedIcon = new ImageIcon(UiUtils.resolveLnfPath("tree_node_folder_opened.gif"));
    private static final ImageIcon folderClosedIcon = new ImageIcon(UiUtils.resolveLnfPath("tree_node_folder_closed.gif"));
    private static final ImageIcon diskIcon = new ImageIcon(UiUtils.resolveLnfPath("gfx_disk.png"));
    private static final ImageIcon folderUpIcon = new ImageIcon(UiUtils.resolveLnfPath("gfx_folder_up.png"));
    private static final ImageIcon folderAddIcon = new ImageIcon(UiUtils.resolveLnfPath("gfx_folder_add.png"));
    private static final ImageIcon folderHomeIcon = new ImageIcon(UiUtils.resolveLnfPath("gfx_folder_home.png"));
    private static final ImageIcon detailsViewIcon = new ImageIcon(UiUtils.resolveLnfPath("gfx_view_details.png"));
    private static ImageIcon listViewIcon = new ImageIcon(UiUtils.resolveLnfPath("gfx_view_list.png"));
    private static ImageIcon computerIcon = new ImageIcon(UiUtils.resolveLnfPath("gfx_computer.png"));
    /**
     * Each "Clear" colour has the same RGB as its partner with alpha 0. The "Half" colours use
     * alpha 80 of 255.
     */
    public static final Color white = new Color(255, 255, 255);
    public static final Color whiteClear = new Color(255, 255, 255, 0);
    public static final Color lightGray = new Color(209, 209, 209);
    public static final Color lightGrayClear = new Color(209, 209, 209, 0);
    public static final Color whiteHalf = new Color(255, 255, 255, 80);
    public static final Color grayHalf = new Color(128, 128, 128, 80);
    public static final Color paleGray = new Color(220, 220, 220);
    public static final Color paleGrayClear = new Color(220, 220, 220, 0);

    /**
     * Private so that instances come only from getInstance.
     */
    private MXLookAndFeel()
    {
    }

    /**
     * The theme must be created before installDefaults runs, because installDefaults reads its
     * bold font.
     */
    public final void install()
    {
        theme = new AppMetalTheme();
        setCurrentTheme(theme);
        UIManager.installLookAndFeel(new javax.swing.UIManager.LookAndFeelInfo("MX", getClass().getName()));
        installDefaults();
    }

    /**
     * Writes into the global UIManager defaults, so the values apply to every component created
     * afterwards.
     */
    public final void installDefaults()
    {
        javax.swing.UIDefaults uidefaults = UIManager.getDefaults();
        uidefaults.put("OptionPane.warningIcon", warningIcon);
        uidefaults.put("OptionPane.errorIcon", errorIcon);
        uidefaults.put("OptionPane.informationIcon", informationIcon);
        uidefaults.put("OptionPane.questionIcon", questionIcon);
        uidefaults.put("InternalFrame.iconifyIcon", iconifyIcon);
        uidefaults.put("InternalFrame.maximizeIcon", maximizeIcon);
        uidefaults.put("InternalFrame.minimizeIcon", minimizeIcon);
        uidefaults.put("Separator.background", AppMetalTheme.secondary3);
        uidefaults.put("Menu.border", new MenuBorder());
        uidefaults.put("PopupMenu.border", new PopupMenuBorder());
        uidefaults.put("MenuItem.border", new MenuItemBorder());
        uidefaults.put("CheckBoxMenuItem.border", new MenuItemBorder());
        uidefaults.put("JRadioButtonMenuItem.border", new MenuItemBorder());
        // Needs theme to be non-null, which install ensures.
        uidefaults.put("TitledBorder.font", theme.getBoldFont());
        uidefaults.put("TitledBorder.titleColor", Color.BLACK);
        uidefaults.put("Tree.openIcon", folderOpenedIcon);
        uidefaults.put("Tree.closedIcon", folderClosedIcon);
        uidefaults.put("Tree.line", new ColorUIResource(170, 170, 170));
        uidefaults.put("Label.foreground", Color.BLACK);
        uidefaults.put("ToolTip.background", AppMetalTheme.primary2);
        uidefaults.put("ToolTip.foreground", new ColorUIResource(80, 101, 118));
        uidefaults.put("FileView.fileIcon", LocalFileManager.fileTypeIcon);
        uidefaults.put("FileView.directoryIcon", GuiHelper.folderIconRef);
        uidefaults.put("FileView.hardDriveIcon", diskIcon);
        uidefaults.put("FileView.computerIcon", computerIcon);
        uidefaults.put("FileChooser.upFolderIcon", folderUpIcon);
        uidefaults.put("FileChooser.newFolderIcon", folderAddIcon);
        uidefaults.put("FileChooser.homeFolderIcon", folderHomeIcon);
        uidefaults.put("FileChooser.detailsViewIcon", detailsViewIcon);
        uidefaults.put("FileChooser.listViewIcon", listViewIcon);
        // Hides the file chooser's places bar.
        uidefaults.put("FileChooser.noPlacesBar", true);
        uidefaults.put("RadioButton.icon", new RadioButtonIcon());
        uidefaults.put("CheckBox.icon", new CheckBoxIcon());
        uidefaults.put("ScrollBar.thumb", AppMetalTheme.primary3);
    }

    public static MXLookAndFeel getInstance()
    {
		if(instance == null)
			instance = new MXLookAndFeel();
		return instance;
    }

    public final String getID()
    {
        return "MX";
    }

    public final String getName()
    {
        return "MX";
    }

    public final String getDescription()
    {
        return "MX look and feel";
    }

    public final boolean isNativeLookAndFeel()
    {
        return false;
    }

    public final boolean isSupportedLookAndFeel()
    {
        return true;
    }

	/**
	 * Maps each listed UI key to a class named by the MX prefix plus that key, for example
	 * "ButtonUI" becomes com.tortaria.logmx.gui.lnf.ui.MXButtonUI.
	 */
	protected final void initClassDefaults(UIDefaults uidefaults) {
		// The Metal mappings are installed first, and the keys below then replace them.
		super.initClassDefaults(uidefaults);
		putUiClass(uidefaults, "TreeUI");
		putUiClass(uidefaults, "MenuBarUI");
		putUiClass(uidefaults, "MenuUI");
		putUiClass(uidefaults, "ToolBarUI");
		putUiClass(uidefaults, "InternalFrameUI");
		putUiClass(uidefaults, "TextFieldUI");
		putUiClass(uidefaults, "PasswordFieldUI");
		putUiClass(uidefaults, "TextAreaUI");
		putUiClass(uidefaults, "TextPaneUI");
		putUiClass(uidefaults, "EditorPaneUI");
		putUiClass(uidefaults, "ButtonUI");
		putUiClass(uidefaults, "ComboBoxUI");
		putUiClass(uidefaults, "ToggleButtonUI");
		putUiClass(uidefaults, "ScrollBarUI");
		putUiClass(uidefaults, "ProgressBarUI");
        putUiClass(uidefaults, "FileChooserUI");
	}
	
	/**
	 * A failure is printed and skipped, so the remaining keys are still mapped.
	 */
	private static void putUiClass(UIDefaults defaults, String className) {
		try {
			defaults.put(className, new StringBuilder("com.tortaria.logmx.gui.lnf.ui.MX").append(className).toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Reuses the theme from install rather than building a new one.
     */
    protected final void createDefaultTheme()
    {
        setCurrentTheme(theme);
    }

    public final AppMetalTheme getTheme()
    {
        return theme;
    }

    /**
     * Fills the rectangle with a TwoColorGradientPaint from color to color1. The flag is passed
     * through to the paint unchanged.
     */
    public static final void fillGradient(Graphics g, Color color, Color color1, Rectangle rectangle, boolean flag)
    {
        Graphics2D g2d = (Graphics2D)g;
        TwoColorGradientPaint paint = new TwoColorGradientPaint(color, color1, flag);
        g2d.setPaint(paint);
        g2d.fill(rectangle);
    }
}
