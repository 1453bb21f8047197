/*
 * Non-floating toolbar built from the ids in the app options' toolbarButtons list. Each id with a
 * known action becomes an icon label or button, and any other id becomes a 25-pixel separator. A
 * trailing panel holds the URL field, the load-URL icon and, while docked, the memory panel.
 * rebuildToolBar removes everything and re-adds the prebuilt URL panel, so the URL field and the
 * docked memory panel survive a rebuild. The memory panel must be given through setMemoryPanel or
 * addLogViewFrame before showMemoryPanel, refreshMemoryPanel or removeMemoryPanel is called.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.HoverIconLabel;

public final class ToolBar extends com.tortaria.logmx.util.gui.ToolBar {
	private UrlTextField urlField = null;
	private JLabel loadUrlLabel = null;
	final MainFrame owner;
	private LogViewFrame memoryPanel = null;
	private JPanel urlPanel = null;
	private JPanel toolBarPanel = null;
	/**
	 * Created on the first popup by ToolBarPopupMouseListener and reused after that.
	 */
	ToolBarPopupMenu customizeMenu = null;
	/**
	 * One listener shared by the bar and by every button, so right-clicking anywhere on the
	 * toolbar opens the same customise menu.
	 */
	private final MouseListener popupListener;
	private static final ImageIcon okIcon = new ImageIcon(
			UiUtils.resolvePicsPath("OK_btn.png"));
	public static final Icon errorIcon = new ImageIcon(
			UiUtils.resolvePicsPath("gfx_error_file.png"));
	private static final Dimension separatorSize = new Dimension(25, 10);

	public ToolBar(MainFrame owner) {
		super("LogMX toolbar", 0);
		this.owner = owner;
		setFloatable(false);
		setRollover(false);
		setBorderPainted(false);
		popupListener = new ToolBarPopupMouseListener(this);
		urlField = new UrlTextField(this);
		loadUrlLabel = new HoverIconLabel(okIcon);
		loadUrlLabel.setToolTipText("Load logs from URL");
		loadUrlLabel.addMouseListener(new ToolBarLoadUrlMouseListener(this));
		urlPanel = new JPanel(new BorderLayout(15, 0));
		urlPanel.setOpaque(false);
		urlPanel.add(loadUrlLabel, "Center");
		toolBarPanel = new JPanel(new BorderLayout(1, 1));
		toolBarPanel.setOpaque(false);
		// The empty border is 9 pixels top and bottom, 10 on the left and 4 on the right.
		toolBarPanel.setBorder(new EmptyBorder(9, 10, 9, 4));
		toolBarPanel.add(urlField, "Center");
		toolBarPanel.add(urlPanel, "East");
		addMouseListener(popupListener);
		rebuildToolBar();
	}

	final void loadUrl() {
		// Ignored while a load runs. Surrounding whitespace is trimmed from the typed text before
		// it is opened.
		if (!owner.isLoading()) {
			owner.openFile(urlField.getText().trim());
		}

	}
	public final UrlTextField getUrlField() {
		return urlField;
	}

	public final void updateLoadButton() {
		// Disabled during a load to match the guard in loadUrl.
		loadUrlLabel.setEnabled(!owner.isLoading());
	}

	/**
	 * Closes the separate window if one exists, then docks the panel east of the load icon and
	 * lays out the panel again.
	 */
	public final void showMemoryPanel() {
		memoryPanel.closeWindow();
		urlPanel.add(memoryPanel, "East");
		toolBarPanel.validate();
	}

	/**
	 * Undocks the panel and opens it in its own window, the opposite of showMemoryPanel.
	 */
	public final void refreshMemoryPanel() {
		removeMemoryPanel();
		memoryPanel.showWindow();
	}

	public final void removeMemoryPanel() {
		urlPanel.remove(memoryPanel);
		toolBarPanel.validate();
	}

	public final void setMemoryPanel(LogViewFrame memoryPanel) {
		this.memoryPanel = memoryPanel;
	}

	/**
	 * Puts the given memory panel into the toolbar.
	 */
	public final void addLogViewFrame(LogViewFrame memoryPanel) {
		setMemoryPanel(memoryPanel);
		showMemoryPanel();
	}

	public final void rebuildToolBar() {
		removeAll();
		Labels labels = Labels.getInstance();

		for (String id : com.tortaria.logmx.AppOptions.toolbarButtons)
			{
				ToolAction action;
				// Any id that Labels does not map to an action becomes a 25 by 10 separator
				// instead of a button.
				if ((action = labels.getAction(id)) != null) {
					StringBuilder toolTip = (new StringBuilder (action.getDescription()));
					KeyStroke keyStroke = action.getKeyStroke();
					// For example, a description "Open" with a key stroke becomes "Open  (" plus
					// the key text plus ")", but only when accelerators are shown.
					if (com.tortaria.logmx.AppOptions.showAccelerators && keyStroke != null)
					{
						toolTip.append("  (").append(GuiHelper.keyStrokeToText(keyStroke))
						.append(')');
					}

					AbstractAction buttonAction = action;
					AbstractButton button;
					// LABEL gives an icon label and BUTTON an icon button. Any other placement
					// gives an icon label whose action is a ToolBarButtonAction wrapper holding
					// the component, and the ToolAction keeps that wrapper through
					// setButtonAction.
					if (action.getPlacement() == Placement.LABEL)
					{
						button = UiUtils.createIconLabel(action.getIcon());
					} else if (action.getPlacement() == Placement.BUTTON) {
						button = UiUtils.createIconButton(action.getIcon());
					} else {
						button = UiUtils.createIconLabel(action.getIcon());
						buttonAction = new ToolBarButtonAction(this, null,
								action.getIcon(), action, button);
						action.setButtonAction(buttonAction);
					}

					button.setAction(buttonAction);
					button.setToolTipText(toolTip.toString());
					button.addMouseListener(popupListener);
					add(button);
				} else {
					this.addSeparator(separatorSize);
				}
			}

		// The URL panel is always added last, so it sits after every button.
		this.add(toolBarPanel);
		this.revalidate();
		this.invalidate();
		this.doLayout();
		this.repaint();
	}
}
