/*
 * A modal dialog that lets the user pick logs and their open options, and hands them back as a
 * list of ItemMetadata. The ManagerSelectorPanel supplies URLs from the chosen Log Manager, and
 * the OpenOptionsPanel holds the options; in multi-select mode it also holds a merge list that OK
 * presses fill. chooseLogs prepares both panels, shows the dialog and blocks until setBusyAndFlag
 * hides it. It then turns each chosen URL into its own copy of the saved options. The private
 * constructor and getInstance allow at most one instance per mode.
 */
package unnamed;

import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogURLTemplate;
import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.mgr.managers.LocalDirectoryManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class OpenLogsDialog extends JDialog implements PanelStateListener, OptionsHost {
    /**
     * Chosen at construction and never changed: true gives a split-pane layout with a merge list,
     * false gives a single-source layout.
     */
    private final boolean multiSelect;
    private JButton okButton;
    private boolean confirmed;
    private ManagerSelectorPanel fileChooser;
    private OpenOptionsPanel logList;
    /**
     * Each instance is created lazily by getInstance and kept for the rest of the run, so the
     * panel state carries over from one opening to the next.
     */
    private static OpenLogsDialog singleInstance;
    private static OpenLogsDialog multiInstance;
    private JSplitPane splitPane;

    private OpenLogsDialog(final boolean flag) {
        super(MainFrame.getInstance(), "Open log(s)...", true);
        this.okButton = new JButton("OK");
        this.confirmed = false;
        this.fileChooser = null;
        this.logList = null;
        this.splitPane = null;
        this.multiSelect = flag;
        // The dialog is passed both as the panels' host and as their PanelStateListener, so
        // readiness changes in either panel come back through setReady, setBusy and
        // onFilterChanged.
        this.logList = new OpenOptionsPanel(this, null, flag, this);
        this.fileChooser = new ManagerSelectorPanel(this, this);
        this.logList.setSource(this.fileChooser);
        final JPanel panel = new JPanel(new BorderLayout(5, 0));
        if (this.multiSelect) {
            (this.splitPane = new JSplitPane(0, true, this.fileChooser, this.logList)).setBorder(null);
            this.splitPane.setOneTouchExpandable(true);
            this.splitPane.setResizeWeight(0.6);
            panel.add(this.splitPane, "Center");
        } else {
            panel.add(this.fileChooser, "Center");
            panel.add(this.logList, "South");
        }
        this.okButton.addActionListener(new OpenLogsOkListener(this));
        final OpenLogsCancelAction cancelAction17 = new OpenLogsCancelAction(this, "Cancel");
        final JButton button = new JButton(cancelAction17);
        final JPanel borderPanel = this.logList.getBorderPanel();
        // 2 is right alignment, so OK and Cancel sit at the right of the options panel's button
        // row.
        borderPanel.setLayout(new FlowLayout(2, 10, 4));
        borderPanel.add(this.okButton);
        borderPanel.add(button);
        this.getContentPane().setLayout(new BorderLayout(0, 0));
        this.getContentPane().add(panel, "Center");
        this.okButton.setDefaultCapable(true);
        this.getRootPane().setDefaultButton(this.okButton);
        // Escape runs the same action as Cancel, which leaves the dialog unconfirmed.
        UiUtils.bindEscapeKey(this.getRootPane(), (AbstractAction) cancelAction17);
        if (this.multiSelect) {
            this.logList.clearOption(0);
            this.setSize(800, 700);
        } else {
            this.setSize(800, 600);
        }
        this.setMinimumSize(new Dimension(600, 400));
    }

    public static synchronized boolean isCreated(final boolean flag) {
        if (flag) {
            return OpenLogsDialog.multiInstance != null;
        }
        return OpenLogsDialog.singleInstance != null;
    }

    /**
     * Synchronized on the class, so two callers cannot each create a dialog for the same mode.
     */
    public static synchronized OpenLogsDialog getInstance(final boolean flag) {
        if (flag) {
            if (OpenLogsDialog.multiInstance == null) {
                OpenLogsDialog.multiInstance = new OpenLogsDialog(true);
            }
            return OpenLogsDialog.multiInstance;
        }
        if (OpenLogsDialog.singleInstance == null) {
            OpenLogsDialog.singleInstance = new OpenLogsDialog(false);
        }
        return OpenLogsDialog.singleInstance;
    }

    /**
     * Returns null when the dialog is cancelled or closed; otherwise returns one item per chosen
     * URL. The given directory and Manager, when non-null, are preselected before showing.
     */
    public final List<ItemMetadata> chooseLogs(final File file, final LogFileManager filemanager) {
        final boolean currentLoaded = MainFrame.getInstance().isCurrentLoaded();
        if (file != null) {
            this.fileChooser.getLocalFileChooser().setCurrentDirectory(file);
        }
        if (filemanager != null) {
            this.fileChooser.selectManager(filemanager);
        }
        // Lets the current source panel reload what may have changed since the dialog was last
        // shown, before it becomes visible.
        this.fileChooser.pausePanels();
        this.logList.setModeActive(currentLoaded);
        if (this.multiSelect) {
            this.logList.updateFileCount();
        }
        GuiHelper.fitWindowTo(this, MainFrame.getInstance(), true);
        this.confirmed = false;
        // The dialog is modal, so this call returns only after setBusyAndFlag or a window close
        // hides it; confirmed is reset just above so an earlier OK cannot leak into this run.
        this.setVisible(true);
        if (!this.confirmed) {
            return null;
        }
        // Options are read once into a default config, and each item gets its own copy, so
        // changing one item's URL fields leaves the others untouched.
        final ItemMetadata optionsConfig = ItemMetadata.createDefault();
        this.logList.saveOptions(optionsConfig);
        this.fileChooser.resumePanels();
        final ArrayList<ItemMetadata> list;
        if (this.multiSelect) {
            final List<MergeFileEntry> mergeFiles = this.logList.getMergeFiles();
            list = new ArrayList<ItemMetadata>(mergeFiles.size());
            for (final MergeFileEntry mergeFileEntry : mergeFiles) {
                // Each merge entry keeps the index of its own Manager, so entries added from
                // different Managers get their paths built with their own URL patterns.
                final LogFileManager manager2 = this.fileChooser.getManager(mergeFileEntry.managerIndex);
                final LogURL url = mergeFileEntry.logUrl;
                final ItemMetadata clone = optionsConfig.copy();
                clone.managerIndex = mergeFileEntry.managerIndex;
                clone.url = url;
                // The URL pattern is applied to the URL's fields to produce the path string used
                // to load the log.
                clone.path = LogURLTemplate.buildUrl(manager2.getURLPattern(), url);
                list.add(clone);
            }
        } else {
            final LogURL[] currentUrls = this.fileChooser.getCurrentUrls();
            final String urlPattern = this.fileChooser.getSelectedManager().getURLPattern();
            final int selectedManagerIndex = this.fileChooser.getSelectedManagerIndex();
            list = new ArrayList<ItemMetadata>(currentUrls.length);
            for (final LogURL url2 : currentUrls) {
                final ItemMetadata clone2 = optionsConfig.copy();
                clone2.managerIndex = selectedManagerIndex;
                clone2.url = url2;
                clone2.path = LogURLTemplate.buildUrl(urlPattern, url2);
                list.add(clone2);
            }
        }
        return list;
    }

    @Override
    public final void setBusyAndFlag(final boolean flag, final boolean flag2) {
        if (flag) {
            final LogURL[] currentUrls = this.fileChooser.getCurrentUrls();
            // Nothing selected: a beep, and the dialog stays open.
            if (currentUrls == null || currentUrls.length == 0) {
                AppUtils.beep2();
                return;
            }
            // A single local selection that is an existing directory opens that directory in the
            // file chooser instead of confirming, just as double-clicking a folder would.
            if (currentUrls.length == 1 && this.fileChooser.isLocalSelected()) {
                final FileChooser localFileChooser = this.fileChooser.getLocalFileChooser();
                if (localFileChooser != null) {
                    final File chosenFile = localFileChooser.getChosenFile();
                    if (chosenFile.exists() && chosenFile.isDirectory()) {
                        localFileChooser.setCurrentDirectory(chosenFile);
                        return;
                    }
                }
            }
            if (this.multiSelect) {
                this.logList.getMergePanel().addFiles(currentUrls, this.fileChooser.getSelectedManager(), this.fileChooser.getSelectedManagerIndex());
            }
        }
        if (this.multiSelect) {
            // In multi-select mode, OK with a false second flag only adds files and keeps the
            // dialog open; Cancel, or OK with true, falls through and hides it.
            if (!flag2 && flag) {
                return;
            }
        }
        // Hiding the modal dialog lets chooseLogs continue past setVisible(true), and it then
        // reads this flag.
        this.confirmed = flag;
        this.setVisible(false);
    }

    @Override
    public final void setReady(final boolean flag) {
        this.logList.setAboveEnabled(flag);
    }

    @Override
    public final void setBusy(final boolean flag) {
        // In multi-select mode, readiness controls the merge list's Add button, because OK there
        // also confirms files already in the list; in single mode it controls OK directly.
        if (this.multiSelect) {
            this.logList.getMergePanel().setAddEnabled(flag);
        } else {
            this.okButton.setEnabled(flag);
        }
    }

    @Override
    public final void onFilterChanged(final ManagerInfo managerinfo) {
        // Merge options stay enabled unless the Manager class is LocalDirectoryManager or one of
        // its supertypes.
        boolean b = true;
        if (managerinfo != null && managerinfo.getManagerClass() != null) {
            b = !managerinfo.getManagerClass().isAssignableFrom(LocalDirectoryManager.class);
        }
        this.logList.setMergeOptionsEnabled(b);
        // Rechecked on every Manager change, since the chosen Manager may affect whether tailing
        // is possible.
        this.logList.checkTailCompatibility();
    }

    public final ManagerSelectorPanel getFileChooser() {
        return this.fileChooser;
    }

    public final void setFilter(final EncodingConfig logsettings) {
        this.logList.setLogSettings(logsettings);
    }

    @Override
    public final void setActionsEnabled(final boolean flag) {
        this.okButton.setEnabled(flag);
        this.logList.setOption(0, flag);
    }

    @Override
    public final void adjustLayout() {
        // Only the multi-select layout has a split pane.
        if (this.splitPane == null) {
            return;
        }
        final int height = this.splitPane.getHeight();
        // When the options card is shorter than 100 pixels, the divider is placed 200 pixels above
        // the bottom; a 700-pixel pane, for example, gets its divider at 500.
        if (this.logList.getCardHeight() < 100) {
            this.splitPane.setDividerLocation(height - 200);
        }
    }
}
