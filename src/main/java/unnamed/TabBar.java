package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.tortaria.logmx.util.AppUtils;

/**
 * The bar of tab headers of the main window. Tabs are known by their index (see
 * <code>LogTab.getIndex()</code>) and shown in their opening order, on as many lines as needed.
 * A click selects a tab, a middle click closes it, a double click maximizes or restores it and a
 * right click opens the tab context menu. Selection changes are sent to the registered
 * <code>TabListener</code>s, the main window first.
 */
public final class TabBar extends JComponent implements MouseListener, MouseMotionListener {

	/** Color of the selected tab, and of the border of the tab panel */
	public static final Color highlightColor = AppMetalTheme.primary1;

	private static final Color tabColor = AppMetalTheme.secondary3;
	private static final Color hoverColor = AppMetalTheme.primary2;
	private static final Color lineColor = AppMetalTheme.secondary1;
	private static final Color errorColor = new Color(200, 0, 0);

	private static final int TAB_HEIGHT = 22;
	private static final int ICON_SIZE = 16;
	private static final int PADDING = 6;
	private static final int MAX_TITLE_WIDTH = 220;

	final MainFrame frame;

	/** true while the current tab is maximized (tree, level list and details hidden) */
	boolean maximized = false;

	/** The tabs, in display order */
	private final List<TabInfo> tabs = new ArrayList<TabInfo>();

	/** Indexes of the tabs whose source can't be read any more */
	private final Set<Integer> errorTabs = new HashSet<Integer>();

	/** Indexes of the tabs whose file was modified since it was loaded */
	private final Set<Integer> modifiedTabs = new HashSet<Integer>();

	/**
	 * Copy-on-write, so a listener can add or remove listeners while being told, and firing needs
	 * no lock.
	 */
	private final List<TabListener> listeners = new CopyOnWriteArrayList<TabListener>();

	private final TabContextMenu contextMenu;

	/** Index of the selected tab, or -1 */
	private int selectedIndex = -1;

	/** Index of the tab under the mouse, or -1 */
	private int hoverIndex = -1;

	/** Number of lines of tabs at last layout */
	private int lineCount = 1;

	public TabBar(MainFrame frame) {
		this.frame = frame;
		contextMenu = new TabContextMenu(this);
		// Keeps an inherited font, else uses an 11 pt Dialog font, since the layout measures
		// titles with it.
		setFont(getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 11));
		setOpaque(true);
		addMouseListener(this);
		addMouseMotionListener(this);
		// Registered first, so the frame hears of a selection before any other listener.
		addTabListener(frame);
		// Tooltips come from getToolTipText(MouseEvent)
		setToolTipText("");
	}

	// ------------------------------------------------------------------
	// Tabs
	// ------------------------------------------------------------------

	/**
	 * Adds a tab header, or updates it if the tab is already shown, then selects it on the event
	 * dispatch thread (the tab may still be in creation when this is called).
	 *
	 * @param title the title shown on the tab
	 * @param url   the URL of the tab content, shown as tooltip
	 * @param index the tab index
	 * @param type  the tab type
	 */
	public final void addTab(String title, String url, final int index, TabType type) {
		TabInfo info = new TabInfo(this, title, url, index, type);
		info.visible = true;
		synchronized (tabs) {
			int position = findPosition(index);
			// A header for an index already shown is replaced in place and keeps its position; a
			// new index goes last.
			if (position >= 0) {
				tabs.set(position, info);
			}
			else {
				tabs.add(info);
			}
			// A re-added tab starts with neither an error nor a modified mark.
			errorTabs.remove(index);
			modifiedTabs.remove(index);
		}
		relayout();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A tab opened by a load thread is registered in the frame just after its header
				if (index >= frame.getTabs().size()) {
					// Posts itself again rather than waiting, so the event thread is never
					// blocked; it repeats until the frame holds the tab.
					SwingUtilities.invokeLater(this);
					return;
				}
				select(index);
			}
		});
	}

	/**
	 * Removes the header of the given tab. When the removed tab was selected, its neighbour is
	 * selected once the last tab of a series of removals is removed; if no tab is left, listeners
	 * are told with index -1.
	 *
	 * @param index the tab index
	 * @param last  true for the last removal of a series
	 */
	public final void removeTab(int index, boolean last) {
		int nextIndex = -1;
		synchronized (tabs) {
			int position = findPosition(index);
			if (position >= 0) {
				tabs.remove(position);
			}
			errorTabs.remove(index);
			modifiedTabs.remove(index);
			// Removing the selected tab leaves no selection until a neighbour is chosen.
			if (index == selectedIndex) {
				selectedIndex = -1;
			}
			if (selectedIndex == -1 && !tabs.isEmpty()) {
				// Picks the tab before the removed one: removed from position 3 with 4 left gives
				// position 2; removed from position 0 gives -1, raised to 0, the new first tab. An
				// index without a header gives the first tab.
				int next = position < 0 ? 0 : Math.min(position, tabs.size()) - 1;
				nextIndex = tabs.get(Math.max(next, 0)).index;
			}
		}
		relayout();
		// Within a series only the last removal selects, so tabs about to be closed are not
		// selected and listeners are told once.
		if (!last) {
			return;
		}
		if (selectedIndex == -1) {
			if (nextIndex != -1) {
				select(nextIndex);
			}
			else {
				// No tab left: listeners get -1 and a null tab.
				fireTabSelected(-1, null);
			}
		}
	}

	/**
	 * Refreshes the header of the given tab (once its content is loaded).
	 */
	public final void updateTab(int index) {
		synchronized (tabs) {
			modifiedTabs.remove(index);
			errorTabs.remove(index);
		}
		relayout();
	}

	/**
	 * Sets the icon of the given tab.
	 */
	public final void setTabIcon(int index, ImageIcon icon) {
		synchronized (tabs) {
			TabInfo info = getInfo(index);
			if (info != null) {
				// Only the image is kept; null removes the icon, and the width is recomputed
				// below.
				info.icon = icon == null ? null : icon.getImage();
			}
		}
		relayout();
	}

	/**
	 * Sets the title shown on the given tab.
	 */
	public final void setTabTitle(int index, String title) {
		synchronized (tabs) {
			TabInfo info = getInfo(index);
			if (info != null) {
				info.name = title;
			}
		}
		relayout();
	}

	/**
	 * Returns the title shown on the given tab, or null if the tab has no header.
	 */
	public final String getTabTitle(int index) {
		synchronized (tabs) {
			TabInfo info = getInfo(index);
			return info == null ? null : info.name;
		}
	}

	/**
	 * Shows whether the source of the given tab can't be read (true) or is readable again
	 * (false).
	 */
	public final void setTabLoading(LogTab logTab, boolean error) {
		synchronized (tabs) {
			if (error) {
				errorTabs.add(logTab.getIndex());
			}
			else {
				errorTabs.remove(logTab.getIndex());
			}
		}
		// The marks only change colors, not widths, so a repaint is enough; title and icon changes
		// need a relayout.
		repaint();
	}

	/**
	 * Shows that the file of the given tab was modified since it was loaded.
	 */
	final void setTabModified(int index) {
		synchronized (tabs) {
			// Only a tab with a header gets the mark.
			if (getInfo(index) != null) {
				modifiedTabs.add(index);
			}
		}
		repaint();
	}

	/**
	 * Updates the header of the given tab after its file monitor was attached or started.
	 */
	public final void updateMonitorIcon(int index) {
		synchronized (tabs) {
			modifiedTabs.remove(index);
		}
		repaint();
	}

	/**
	 * Lays the tabs out again, e.g. after a font change.
	 */
	public final void refreshTabs() {
		// Takes the look and feel's label font, then measures the tabs again with it.
		setFont(javax.swing.UIManager.getFont("Label.font"));
		relayout();
	}

	// ------------------------------------------------------------------
	// Selection
	// ------------------------------------------------------------------

	/**
	 * Selects the given tab and tells the listeners.
	 *
	 * @param index the tab index
	 */
	public final void select(int index) {
		synchronized (tabs) {
			// Unknown index: nothing changes and no listener is told.
			if (getInfo(index) == null) {
				return;
			}
			selectedIndex = index;
			for (TabInfo info : tabs) {
				info.selected = info.index == index;
			}
		}
		repaint();
		// Listeners are told only once the frame holds a tab at this index; until then only the
		// header shows as selected.
		LogTab logTab = index < frame.getTabs().size() ? frame.getTabs().get(index) : null;
		if (logTab != null) {
			fireTabSelected(index, logTab);
		}
	}

	/**
	 * Selects the tab after the selected one, or the first one after the last one.
	 */
	public final void selectNext() {
		selectRelative(1);
	}

	/**
	 * Selects the tab before the selected one, or the last one before the first one.
	 */
	public final void selectPrevious() {
		selectRelative(-1);
	}

	/**
	 * Selects the last tab.
	 */
	public final void selectLast() {
		int index;
		synchronized (tabs) {
			if (tabs.isEmpty()) {
				return;
			}
			index = tabs.get(tabs.size() - 1).index;
		}
		select(index);
	}

	private void selectRelative(int offset) {
		int index;
		synchronized (tabs) {
			if (tabs.isEmpty()) {
				return;
			}
			// Without a selection the search starts from position 0. Adding the size keeps the
			// modulo non-negative: at position 0 with offset -1 among 4 tabs, (0 - 1 + 4) % 4 = 3,
			// the last tab.
			int position = Math.max(findPosition(selectedIndex), 0);
			index = tabs.get((position + offset + tabs.size()) % tabs.size()).index;
		}
		select(index);
	}

	public final void addTabListener(TabListener listener) {
		listeners.add(listener);
	}

	public final void removeTabListener(TabListener listener) {
		listeners.remove(listener);
	}

	private void fireTabSelected(int index, LogTab logTab) {
		for (TabListener listener : listeners) {
			listener.tabSelected(index, logTab);
		}
	}

	// ------------------------------------------------------------------
	// Tab actions (context menu, Window menu)
	// ------------------------------------------------------------------

	public final void closeTab(int index) {
		frame.closeTabAt(index);
	}

	/**
	 * Closes all tabs but the given one.
	 */
	public final void closeOthers(int index) {
		frame.closeTabsByIndex(getIndexes(index));
	}

	/**
	 * Closes all tabs.
	 */
	public final void closeAll() {
		// -1 matches no tab, so every index is returned.
		frame.closeTabsByIndex(getIndexes(-1));
	}

	/**
	 * Returns the indexes of the tabs, in display order, except the given one.
	 */
	private int[] getIndexes(int excluded) {
		synchronized (tabs) {
			// The indexes are copied under the lock, so the frame closes the tabs without holding
			// it.
			List<Integer> indexes = new ArrayList<Integer>(tabs.size());
			for (TabInfo info : tabs) {
				if (info.index != excluded) {
					indexes.add(info.index);
				}
			}
			int[] result = new int[indexes.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = indexes.get(i);
			}
			return result;
		}
	}

	/**
	 * Asks for a new title for the given tab.
	 */
	public final void renameTab(int index) {
		LogTab logTab = frame.getTabs().get(index);
		String title = (String) JOptionPane.showInputDialog(frame, "New tab name:", "Rename tab",
				JOptionPane.PLAIN_MESSAGE, null, null, getTabTitle(index));
		// A cancelled or blank name changes nothing; surrounding spaces are trimmed.
		if (logTab != null && title != null && title.trim().length() != 0) {
			logTab.setTitle(title.trim());
			// The tab and its header get the same trimmed title.
			setTabTitle(index, title.trim());
		}
	}

	/**
	 * Copies the file name of the given tab to the clipboard.
	 */
	public final void copyFileName(int index) {
		String path = getPath(index);
		if (path != null) {
			// The part after the last slash or backslash, so both separators work: dir\a.log gives
			// a.log; without a separator the whole path is copied (-1 + 1 = 0).
			AppUtils.copyToClipboard(path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1));
		}
	}

	/**
	 * Copies the file path of the given tab to the clipboard.
	 */
	public final void copyFilePath(int index) {
		String path = getPath(index);
		if (path != null) {
			AppUtils.copyToClipboard(path);
		}
	}

	/**
	 * Copies the URL of the given tab to the clipboard.
	 */
	public final void copyUrl(int index) {
		LogTab logTab = frame.getTabs().get(index);
		if (logTab != null) {
			// A tab with a manager gives the manager's current URL, otherwise its own URL.
			String url = logTab.getManager() != null ? logTab.getManager().getCurrentURL() : logTab.getUrl();
			if (url != null) {
				AppUtils.copyToClipboard(url);
			}
		}
	}

	private String getPath(int index) {
		LogTab logTab = frame.getTabs().get(index);
		if (logTab == null) {
			return null;
		}
		// Falls back to the URL for a tab without a file path.
		return logTab.getFilePath() != null ? logTab.getFilePath() : logTab.getUrl();
	}

	/**
	 * Maximizes the tabs: hides the tree, the level list and the entry details.
	 */
	public final void maximize() {
		// The dividers are collapsed first; the state is then recorded and the menus refreshed.
		frame.getController().collapseDividers();
		setMaximized(true);
	}

	/**
	 * Restores the tree, the level list and the entry details hidden by <code>maximize()</code>.
	 */
	public final void restore() {
		frame.getController().restoreDividers();
		setMaximized(false);
	}

	public final boolean isMaximized() {
		return maximized;
	}

	/**
	 * Records whether the tabs are maximized (e.g. when the user moves the dividers) and updates
	 * the menus.
	 */
	public final void setMaximized(boolean maximized) {
		this.maximized = maximized;
		contextMenu.refreshState();
	}

	// ------------------------------------------------------------------
	// Layout and painting
	// ------------------------------------------------------------------

	private int findPosition(int index) {
		// Linear search by tab index; callers hold the tabs lock.
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).index == index) {
				return i;
			}
		}
		return -1;
	}

	private TabInfo getInfo(int index) {
		int position = findPosition(index);
		return position < 0 ? null : tabs.get(position);
	}

	private int getTabWidth(TabInfo info, FontMetrics metrics) {
		// Measures the capped title, matching the truncation in paintComponent, so hit tests and
		// painting agree.
		int titleWidth = Math.min(metrics.stringWidth(info.name == null ? "" : info.name), MAX_TITLE_WIDTH);
		// E.g. an icon and a 100 px title: 6 + 20 + 100 + 6 + 2 = 134 px.
		return PADDING + (info.icon != null ? ICON_SIZE + 4 : 0) + titleWidth + PADDING + 2;
	}

	/**
	 * Computes the line and x position of each tab for the current width, then repaints.
	 */
	private void relayout() {
		FontMetrics metrics = getFontMetrics(getFont());
		// At least 200 px, so tabs are laid out even before the bar has a width.
		int width = Math.max(getWidth(), 200);
		int lines = 1;
		synchronized (tabs) {
			int x = 2;
			for (TabInfo info : tabs) {
				int tabWidth = getTabWidth(info, metrics);
				// Wraps when the tab would pass the right edge, but never leaves a line empty: a
				// tab wider than the bar stays alone on its line.
				if (x + tabWidth > width && x > 2) {
					lines++;
					x = 2;
				}
				info.lineNumber = lines - 1;
				info.columnNumber = x;
				// Leaves a 1 px gap between tabs.
				x += tabWidth + 1;
			}
		}
		// Only a new line count changes the preferred height, so the parent layout is redone only
		// then.
		if (lines != lineCount) {
			lineCount = lines;
			revalidate();
		}
		repaint();
	}

	@Override
	public final void setBounds(int x, int y, int width, int height) {
		// Only a width change affects wrapping; a height change needs no relayout.
		boolean resized = width != getWidth();
		super.setBounds(x, y, width, height);
		if (resized) {
			relayout();
		}
	}

	@Override
	public final Dimension getPreferredSize() {
		// Height follows the line count: 2 lines give 2 * 22 + 3 = 47 px.
		return new Dimension(200, lineCount * TAB_HEIGHT + 3);
	}

	@Override
	public final Dimension getMinimumSize() {
		return new Dimension(50, TAB_HEIGHT + 3);
	}

	@Override
	protected final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setColor(getBackground());
		g2d.fillRect(0, 0, getWidth(), getHeight());
		g2d.setFont(getFont());
		FontMetrics metrics = g2d.getFontMetrics();

		synchronized (tabs) {
			for (TabInfo info : tabs) {
				int x = info.columnNumber;
				int y = info.lineNumber * TAB_HEIGHT + 2;
				int w = getTabWidth(info, metrics);

				g2d.setColor(info.selected ? highlightColor : (info.index == hoverIndex ? hoverColor : tabColor));
				// Drawn 4 px taller than a line so its rounded bottom lies below the line's own
				// area.
				g2d.fillRoundRect(x, y, w, TAB_HEIGHT + 4, 6, 6);
				g2d.setColor(lineColor);
				g2d.drawRoundRect(x, y, w, TAB_HEIGHT + 4, 6, 6);

				int textX = x + PADDING;
				if (info.icon != null) {
					g2d.drawImage(info.icon, textX, y + (TAB_HEIGHT - ICON_SIZE) / 2, ICON_SIZE, ICON_SIZE, this);
					textX += ICON_SIZE + 4;
				}
				String title = info.name == null ? "" : info.name;
				// A leading * marks a file changed since it was loaded.
				if (modifiedTabs.contains(info.index)) {
					title = "*" + title;
				}
				// Each pass cuts 4 characters and adds "...", one character shorter in net, until
				// the title fits; titles of 4 characters or fewer stay whole.
				while (title.length() > 4 && metrics.stringWidth(title) > MAX_TITLE_WIDTH) {
					title = title.substring(0, title.length() - 4) + "...";
				}
				g2d.setColor(errorTabs.contains(info.index) ? errorColor : (info.selected ? Color.WHITE : Color.BLACK));
				// Centres the text in the line: the baseline is (22 + ascent - descent) / 2 below
				// the top of the tab.
				g2d.drawString(title, textX, y + (TAB_HEIGHT + metrics.getAscent() - metrics.getDescent()) / 2);
			}
		}
		g2d.setColor(highlightColor);
		// A 2 px strip in the highlight color along the bottom joins the tabs to the panel below.
		g2d.fillRect(0, getHeight() - 2, getWidth(), 2);
	}

	/**
	 * Returns the index of the tab at the given location, or -1.
	 */
	private int getTabAt(int x, int y) {
		FontMetrics metrics = getFontMetrics(getFont());
		synchronized (tabs) {
			for (TabInfo info : tabs) {
				int tabY = info.lineNumber * TAB_HEIGHT + 2;
				// Hit areas are TAB_HEIGHT high, not the painted TAB_HEIGHT + 4, so clicks on
				// adjacent lines never overlap.
				if (y >= tabY && y < tabY + TAB_HEIGHT && x >= info.columnNumber
						&& x < info.columnNumber + getTabWidth(info, metrics)) {
					return info.index;
				}
			}
		}
		return -1;
	}

	@Override
	public final String getToolTipText(MouseEvent event) {
		int index = getTabAt(event.getX(), event.getY());
		synchronized (tabs) {
			TabInfo info = getInfo(index);
			return info == null ? null : info.text;
		}
	}

	// ------------------------------------------------------------------
	// Mouse handling
	// ------------------------------------------------------------------

	@Override
	public final void mousePressed(MouseEvent event) {
		int index = getTabAt(event.getX(), event.getY());
		// The popup trigger is checked on both press and release, since platforms differ on which
		// event carries it.
		if (event.isPopupTrigger()) {
			showContextMenu(event, index);
		}
		else if (index != -1 && SwingUtilities.isLeftMouseButton(event)) {
			// A double click toggles maximizing; its first click already selected the tab.
			if (event.getClickCount() == 2) {
				if (maximized) {
					restore();
				}
				else {
					maximize();
				}
			}
			else if (index != selectedIndex) {
				select(index);
			}
		}
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		int index = getTabAt(event.getX(), event.getY());
		if (event.isPopupTrigger()) {
			showContextMenu(event, index);
		}
		else if (index != -1 && SwingUtilities.isMiddleMouseButton(event)) {
			// A middle click closes on release, over the same tab.
			closeTab(index);
		}
	}

	private void showContextMenu(MouseEvent event, int index) {
		if (index == -1) {
			return;
		}
		// The menu acts on the tab under the mouse, which need not be the selected one.
		contextMenu.tabIndex = index;
		contextMenu.refreshState();
		contextMenu.show(this, event.getX(), event.getY());
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		// Clears the hover color once the mouse leaves the bar.
		hoverIndex = -1;
		repaint();
	}

	@Override
	public final void mouseDragged(MouseEvent event) {
	}

	@Override
	public final void mouseMoved(MouseEvent event) {
		int index = getTabAt(event.getX(), event.getY());
		// Repaints only when the tab under the mouse changes.
		if (index != hoverIndex) {
			hoverIndex = index;
			repaint();
		}
	}
}
