/*
 * Shows a modal dialog that saves one or more log tabs as bookmarks and can also put copies into a
 * workspace. getInstance builds a single shared dialog. open fills it from the tabs and
 * AppOptions.workspaces, then blocks on setVisible(true) until the dialog is hidden. It then reads
 * the confirmed flag, which the OK listener sets. The new bookmarks are added to
 * AppOptions.bookmarkNodes, each renamed if its name is taken, and then the options are saved and
 * the recent menu is rebuilt.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public final class AddBookmarkDialog extends JDialog {

  /**
   * Created on the first getInstance call; every later open call reuses the same components and
   * fields.
   */
  private static AddBookmarkDialog instance = null;

  /**
   * Tabs from the latest open call, read again after the modal wait to build one bookmark per tab.
   */
  private List<LogTab> bookmarks = null;

  private JButton okButton = null;

  /**
   * open clears this before showing the dialog, and the OK listener sets it, so closing the window
   * any other way leaves it false.
   */
  boolean confirmed = false;

  private MainFrame mainWindow = null;

  /**
   * True for more than one tab; then the name field is disabled, validateName accepts anything,
   * and each bookmark is named after its tab's file path.
   */
  private boolean multiple = false;

  private JLabel nameLabel = null;

  private JTextField nameField = null;

  private JComboBox<Workspace> workspaceCombo = null;

  private JCheckBox saveSettings = null;

  /**
   * Marker item in the workspace combo, checked by reference after the dialog closes to ask for a
   * new workspace name; the null item means no workspace.
   */
  static final Workspace NEW_WORKSPACE = new Workspace("New workspace...");

  private AddBookmarkDialog() {
    // Modal dialog owned by the main frame, so setVisible(true) in open blocks until the dialog is
    // hidden.
    super(MainFrame.getInstance(), true);
    this.okButton = new JButton("OK");
    this.nameLabel = new JLabel();
    this.nameField = new JTextField();
    this.workspaceCombo = new JComboBox<>();
    this.saveSettings = new JCheckBox("Save current Tail/Alerts/Encoding settings in bookmark");
    this.mainWindow = MainFrame.getInstance();
    okButton.addActionListener(new AddBookmarkOkListener(this));
    AddBookmarkCancelAction cancelAction = new AddBookmarkCancelAction(this, "Cancel");
    JButton cancelButton = new JButton(cancelAction);
    JLabel workspaceLabel = new JLabel("Add bookmark to Workspace: ");
    this.nameLabel.setHorizontalAlignment(4);
    workspaceLabel.setHorizontalAlignment(4);
    this.workspaceCombo.setRenderer(new WorkspaceCellRenderer(this));
    this.saveSettings.setSelected(true);
    JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setBorder(new EmptyBorder(7, 7, 7, 7));
    GridBagConstraints constraints = new GridBagConstraints();
    // Anchor 13 is EAST and fill 2 is HORIZONTAL; column 1 takes all extra width through weightx
    // 1.0, while labels in column 0 keep their size.
    constraints.anchor = 13;
    constraints.fill = 2;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.gridy = 0;
    constraints.gridx = 0;
    constraints.weightx = 0.0D;
    mainPanel.add(this.nameLabel, constraints);
    constraints.gridx = 1;
    constraints.weightx = 1.0D;
    mainPanel.add(this.nameField, constraints);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0.0D;
    mainPanel.add(workspaceLabel, constraints);
    constraints.gridx = 1;
    constraints.weightx = 1.0D;
    mainPanel.add(this.workspaceCombo, constraints);
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.gridwidth = 2;
    constraints.weightx = 1.0D;
    mainPanel.add(this.saveSettings, constraints);
    // FlowLayout(2) right-aligns the OK and Cancel buttons.
    JPanel buttonPanel = new JPanel(new FlowLayout(2));
    buttonPanel.add(this.okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.setBorder(new EmptyBorder(0, 0, 7, 5));
    this.getContentPane().add(mainPanel, "Center");
    this.getContentPane().add(buttonPanel, "South");
    this.okButton.setDefaultCapable(true);
    this.getRootPane().setDefaultButton(okButton);
    // Escape runs the same action as the Cancel button, and Enter presses OK.
    UiUtils.bindEscapeKey(this.getRootPane(), cancelAction);
    this.setSize(400, 200);
    GuiHelper.centerWindowOn(this, mainWindow);
  }

  /**
   * Single mode compares the typed name, case-sensitively, with every existing bookmark name. On
   * the first match it warns with that bookmark's path and returns false, so the OK listener keeps
   * the dialog open; if there is no match it returns true.
   */
  protected final boolean validateName() {
    if (this.multiple) {
      return true;
    } else {
      String bookmarkName = this.nameField.getText();
      List bookmarks = BookmarkNode.bookmarksOf(AppOptions.bookmarkNodes);
      Iterator iterator = bookmarks.iterator();

      Bookmark bm;
      do {
        if (!iterator.hasNext()) {
          return true;
        }

        bm = (Bookmark) iterator.next();
      } while (!bookmarkName.equals(bm.getName()));

      MessageDialogs.showWarning((new StringBuilder()).append("A bookmark named \"").append(bookmarkName).append("\" already exists (for file \"").append(bm.getPath()).append("\").\nPlease choose another bookmark name.").toString(), this);
      return false;
    }
  }

  /**
   * Builds the dialog on the first call and returns the same instance on each later call.
   */
  public static AddBookmarkDialog getInstance() {
    if (instance == null) {
      instance = new AddBookmarkDialog();
    }

    return instance;
  }

  public final void open(List<LogTab> tabList) {
    List<LogTab> tabs = tabList;
    AddBookmarkDialog dialog = this;
    this.bookmarks = tabs;
    // For example, three tabs give the title "Bookmark URLs..." and the label "Bookmarks names: ",
    // while one tab gives "Bookmark URL..." and "Bookmark name: ".
    dialog.multiple = dialog.bookmarks.size() > 1;
    String suffix = dialog.multiple ? "s" : "";
    dialog.setTitle((new StringBuilder()).append("Bookmark URL").append(suffix).append("...").toString());
    dialog.nameLabel.setText((new StringBuilder()).append("Bookmark").append(suffix).append(" name").append(suffix).append(": ").toString());
    StringBuilder bookmarkName = new StringBuilder();
    boolean first = true;

    // The default name joins the tabs' display names with ", ", for example "a.log, b.log".
    for (LogTab tab : dialog.bookmarks) {
      if (!first) {
        bookmarkName.append(", ");
      }

      first = false;
      bookmarkName.append(FileUtils.displayName(tab.getFilePath()));
    }

    dialog.nameField.setText(bookmarkName.toString());
    dialog.nameField.setEnabled(!dialog.multiple);
    // Rebuilt on each open: null first, then the new-workspace marker, then each workspace. The
    // workspace whose name matches the main window's current filter is selected; if none matches,
    // nothing is selected, which counts as no workspace.
    dialog.workspaceCombo.removeAllItems();
    dialog.workspaceCombo.addItem(null);
    dialog.workspaceCombo.addItem(AddBookmarkDialog.NEW_WORKSPACE);
    Workspace current = dialog.mainWindow.getCurrentFilter();
    String currentName = current == null ? null : current.getName();
    Iterator workspaceIterator = AppOptions.workspaces.iterator();

    while (workspaceIterator.hasNext()) {
      Workspace workspace = (Workspace) workspaceIterator.next();
      dialog.workspaceCombo.addItem(workspace);
      if (workspace.getName().equals(currentName)) {
        dialog.workspaceCombo.setSelectedItem(workspace);
      }
    }

    confirmed = false;
    setVisible(true);
    if (!confirmed) {
      return;
    }

    Workspace ws;
    // Message type 3 is QUESTION_MESSAGE; if WorkspaceNames.validate returns false, open returns
    // and no bookmark is added.
    if ((ws = (Workspace) workspaceCombo.getSelectedItem()) == NEW_WORKSPACE) {
      String wsName = null;
      wsName = JOptionPane.showInputDialog(this, "New workspace name:", "New workspace name", 3);
      if (!WorkspaceNames.validate(wsName, AppOptions.workspaces, this)) {
        return;
      }

      ws = new Workspace(wsName);
      AppOptions.workspaces.add(ws);
    }

    // Existing names are collected once here, before any new bookmark is added.
    List existingBookmarks = BookmarkNode.bookmarksOf(AppOptions.bookmarkNodes);
    Set<String> bmNames = new HashSet(existingBookmarks.size());
    Iterator iterator = existingBookmarks.iterator();

    while (iterator.hasNext()) {
      Bookmark bm = (Bookmark) iterator.next();
      bmNames.add(bm.getName());
    }

    iterator = this.bookmarks.iterator();

    // The outer loop runs only once: the inner loop handles every tab, then the save and return
    // end it.
    while (true) {
      while (iterator.hasNext()) {
        LogTab tab = (LogTab) iterator.next();
        String logUrl = null;
        // A tab with a manager is bookmarked at the manager's current URL; any other tab is
        // bookmarked at its file path.
        if (tab.getManager() != null) {
          logUrl = tab.getManager().getCurrentURL();
        } else {
          logUrl = tab.getFilePath();
        }

        ItemMetadata meta = ItemMetadata.createDefault();
        // Stores the tab's encoding, copied, or the default encoding. Only a watched tab also
        // stores auto refresh, its own speed with MEDIUM as the fallback, and its alert names.
        if (this.saveSettings.isSelected()) {
          EncodingConfig encoding = tab.getEncoding();
          meta.encoding = encoding == null ? EncodingConfig.DEFAULT : encoding.copy();
          if (tab.isWatching()) {
            meta.autoRefresh = true;
            meta.refreshSpeed = ReaderSettings.MEDIUM;
            if (tab.getTabSettings() != null && tab.getTabSettings().refreshSpeed != null) {
              meta.refreshSpeed = tab.getTabSettings().refreshSpeed;
            }

            Iterator it;
            List alerts;
            if ((alerts = tab.getAlerts()) != null && alerts.size() != 0) {
              it = alerts.iterator();

              while (it.hasNext()) {
                Alert alert = (Alert) it.next();
                meta.alertNames.add(alert.name);
              }
            }
          }
        }

        Bookmark bookmark;
        if (this.multiple) {
          bookmark = new Bookmark(tab.getFilePath(), logUrl, meta);
        } else {
          bookmark = new Bookmark(this.nameField.getText(), logUrl, meta);
        }

        // Appends " (2)", " (3)" and so on until the name is free; for example, if "app.log" and
        // "app.log (2)" exist, the bookmark becomes "app.log (3)".
        if (bmNames.contains(bookmark.getName())) {
          String uniqueName;
          int copyNumber = 2;
          do {
            uniqueName = (new StringBuilder()).append(bookmark.getName()).append(" (").append(copyNumber++).append(")").toString();
          } while (bmNames.contains(uniqueName));

          bookmark.setName(uniqueName);
        }

        // The global list holds the bookmark itself, and the workspace gets a clone of it.
        AppOptions.bookmarkNodes.add(new BookmarkNode(bookmark));
        if (ws != null) {
          ws.getElements().add((Bookmark) bookmark.clone());
        }

        // The tab's title is set to the final name, after any renaming.
        if (tab.getTabSettings() != null) {
          tab.getTabSettings().title = bookmark.getName();
        }
      }

      AppOptions.saveOptionsIfEnabled();
      this.mainWindow.getExportMenu().rebuildRecentMenu();
      return;
    }
  }
}
