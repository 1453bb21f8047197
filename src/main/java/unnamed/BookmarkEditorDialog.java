package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.mgr.LogURLTemplate;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public final class BookmarkEditorDialog extends JDialog implements PanelStateListener, OptionsHost {

  /**
   * Package-visible so BookmarkFocusRunnable can focus it; each document change runs
   * updateOkButton through BookmarkStateUpdater.
   */
  JTextField nameField = new JTextField();

  private ManagerSelectorPanel urlTree = null;

  boolean confirmed = false;

  /**
   * Last value passed to setBusy; updateOkButton combines it with a non-blank name.
   */
  private boolean filesSelected = false;

  private OpenOptionsPanel filePanel = null;

  JSplitPane splitPane = null;

  private JButton cancelButton = null;

  private JButton okButton = null;

  public BookmarkEditorDialog(Window parent, Bookmark bookmark) {
    super(parent, "Bookmark editor", Dialog.ModalityType.APPLICATION_MODAL);
    okButton = new JButton("OK");
    BookmarkCancelAction cancelAction = new BookmarkCancelAction(this, "Cancel");
    cancelButton = new JButton(cancelAction);
    // Starts disabled; showEditor calls updateOkButton to set the real state.
    okButton.setEnabled(false);
    okButton.addActionListener(new BookmarkOkListener(this));
    nameField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new BookmarkStateUpdater(this)));
    GuiHelper.trackBackgroundColor(nameField);
    GuiHelper.installUndoRedo(nameField);
    JPanel namePanel = new JPanel();
    UiUtils.layoutGrid(namePanel, new Component[] { new JLabel("Bookmark name: "), nameField }, 1);
    namePanel.setBorder(new CompoundBorder(GuiHelper.getSunkenBorder(), new EmptyBorder(25, 10, 25, 10)));
    JPanel buttonPanel = null;
    urlTree = new ManagerSelectorPanel(this, this);
    filePanel = new OpenOptionsPanel(this, urlTree, true, this);
    filePanel.setMergeOptionsEnabled(false);
    // Orientation 0 is VERTICAL_SPLIT: the URL selector sits on top and the options below, and the
    // top gets 80% of any extra height.
    splitPane = new JSplitPane(0, true, urlTree, filePanel);
    splitPane.setBorder(null);
    splitPane.setOneTouchExpandable(true);
    splitPane.setResizeWeight(0.8D);
    // OK and Cancel are placed right-aligned inside the options panel's border panel, not in a
    // panel of their own.
    buttonPanel = this.filePanel.getBorderPanel();
    buttonPanel.setLayout(new FlowLayout(2));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    getContentPane().setLayout(new BorderLayout(0, 0));
    getContentPane().add(namePanel, "North");
    getContentPane().add(splitPane, "Center");
    Bookmark editedBookmark = bookmark;
    BookmarkEditorDialog editor = this;
    // With no bookmark, the form starts empty for a new bookmark.
    if (editedBookmark == null) {
      editor.urlTree.selectUrl(null);
      editor.nameField.setText(null);
      editor.filePanel.loadOptions(null);
    } else {
      String path = editedBookmark.getPath();
      boolean isMerge = false;
      // For a merge path, the first component URL is selected in the tree and every component
      // becomes a merge file entry; any other path is selected directly.
      if (isMerge = path.startsWith("merge://")) {
        List mergePaths = null;
        if ((mergePaths = BuiltinStreamManager.splitMergeUrl(path)).size() != 0) {
          editor.urlTree.selectUrl((String) mergePaths.get(0));
        }

        List mergeFiles = MergeFileEntry.parseUrls(mergePaths, editor);
        editor.filePanel.setMergeFiles(mergeFiles);
      } else {
        editor.urlTree.selectUrl(path);
      }

      editor.nameField.setText(editedBookmark.getName());
      editor.filePanel.loadOptions(editedBookmark.getEntry());
    }

    // Run later on the event thread, so the split pane has its size: 200 px are kept for the
    // options when merge files exist, otherwise the divider goes to its maximum.
    boolean mergeCollapsed = editor.filePanel.getMergeFiles().size() != 0;
    SwingUtilities.invokeLater(new DividerLocationRunnable(editor, mergeCollapsed));
    this.okButton.setDefaultCapable(true);
    getRootPane().setDefaultButton(okButton);
    UiUtils.bindEscapeKey(getRootPane(), cancelAction);
    this.filePanel.clearOption(0);
    setSize(800, 800);
    GuiHelper.fitWindowTo(this, parent, true);
    SwingUtilities.invokeLater(new BookmarkFocusRunnable(this));
  }

  /**
   * Returns null when cancelled. Otherwise the options are saved into fresh metadata and passed to
   * buildBookmarks; because OK needs a non-blank name, that call takes its bookmark branch.
   */
  public final List<Bookmark> showEditor() {
    confirmed = false;
    updateOkButton();
    filePanel.setModeActive(false);
    setVisible(true);
    if (!confirmed) {
      return null;
    } else {
      BookmarkEditorDialog editor = this;
      ItemMetadata meta = ItemMetadata.createDefault();
      editor.filePanel.saveOptions(meta);
      List files = editor.filePanel.getMergeFiles();
      List result = buildBookmarks(editor.urlTree, editor.nameField.getText(), files, meta);
      return result;
    }
  }

  public static final List<? extends LogSourceEntry> buildBookmarks(ManagerSelectorPanel selectorPanel, String bookmarkName, List<MergeFileEntry> mergeFiles, ItemMetadata meta) {
    // Without a name, plain URL entries are built instead of bookmarks
    boolean urlMode = bookmarkName == null || bookmarkName.trim().length() == 0;
    List bookmarks = new ArrayList();
    List urlEntries = new ArrayList();
    if (mergeFiles.size() <= 1) {
      meta.mergeMode = MergeMode.NO_MERGE;
      LogURL[] selectedUrls = selectorPanel.getCurrentUrls();
      boolean numberItems = selectedUrls.length > 1;
      int counter = 1;
      String basePath = bookmarkName;
      String pattern = selectorPanel.getSelectedManager().getURLPattern();
      LogURL[] urls = selectedUrls;
      int count = selectedUrls.length;

      for (int index = 0; index < count; ++index) {
        LogURL source = urls[index];
        String path = LogURLTemplate.buildUrl(pattern, source);
        if (urlMode) {
          urlEntries.add(new UrlEntry(path, meta));
        } else {
          if (numberItems) {
            bookmarkName = basePath + " #" + counter++;
          }

          bookmarks.add(new Bookmark(bookmarkName, path, meta));
        }
      }
    } else {
      meta.mergeMode = MergeMode.SPECIFIED_FILES;
      List paths = new ArrayList(mergeFiles.size());

      MergeFileEntry entry;
      // Collects each entry's urlText, keeping the list order.
      for (Iterator iterator = mergeFiles.iterator(); iterator.hasNext(); paths.add(entry.urlText)) {
        entry = (MergeFileEntry) iterator.next();
      }

      String path = (new StringBuilder()).append("merge://").append(BuiltinStreamManager.joinMergeUrls(paths)).toString();
      if (urlMode) {
        urlEntries.add(new UrlEntry(path, meta));
      } else {
        bookmarks.add(new Bookmark(bookmarkName, path, meta));
      }
    }

    if (urlMode) {
      return urlEntries;
    } else {
      return bookmarks;
    }
  }

  @Override
  public final void setBusyAndFlag(boolean readyForOpen, boolean ok) {
    boolean multiFiles = filePanel.getMergeFiles().size() != 0;
    if (readyForOpen) {
      LogURL[] selectedUrls = urlTree.getCurrentUrls();
      // With no URL selected the dialog shows a message and stays open.
      if (selectedUrls == null || selectedUrls.length == 0) {
        MessageDialogs.showInfo("Please select a file.", this);
        return;
      }

      if (multiFiles && !ok) {
        filePanel.getMergePanel().addFiles(selectedUrls, urlTree.getSelectedManager(), urlTree.getSelectedManagerIndex());
      } else if (nameField.getText().trim().length() == 0) {
        MessageDialogs.showInfo("Please give a name to this bookmark.", this);
        return;
      }
    }

    if (multiFiles) {
      if (ok || !readyForOpen) {
        confirmed = readyForOpen;
        this.setVisible(false);
      }
    } else {
      confirmed = readyForOpen;
      this.setVisible(false);
    }

  }

  @Override
  public final void setReady(boolean busy) {
  }

  @Override
  public final void setBusy(boolean busy) {
    filesSelected = busy;
    updateOkButton();
  }

  @Override
  public final void onFilterChanged(ManagerInfo info) {
  }

  /**
   * For example, a name of only spaces keeps OK disabled even while files are selected.
   */
  public final void updateOkButton() {
    boolean filter = false;
    filter = filesSelected && nameField.getText().trim().length() > 0;
    okButton.setEnabled(filter);
  }

  @Override
  public final void setActionsEnabled(boolean expanded) {
    boolean multiFiles = false;
    if (multiFiles = this.filePanel.getMergeFiles().size() != 0) {
      filePanel.setOption(0, expanded);
    }

  }

  @Override
  public final void adjustLayout() {
    int totalHeight = splitPane.getHeight();
    int optionsHeight = filePanel.getCardHeight();
    if (optionsHeight < 100) {
      this.splitPane.setDividerLocation(totalHeight - 200);
    }

  }
}
