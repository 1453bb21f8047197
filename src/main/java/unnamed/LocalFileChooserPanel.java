package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.managers.LocalFileManager;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * A panel embedding a file chooser for selecting one or more local files,
 * with a toggle for showing hidden files and folders.
 */
public final class LocalFileChooserPanel extends UrlSourcePanel 
{
    /**
     * Kept package-private so the hidden-files toggle and the selection listener can reach the
     * chooser directly.
     */
    FileChooser chooser = new FileChooser(null, true);

    private JCheckBox hiddenFilesBox = new JCheckBox("Show hidden files and folders");
    private JTextField filterField = null;

    // ========================================================================
    //              Construct
    // ========================================================================
    /**
     * Creates a new panel for selecting multiple files and their format.
     */
    public LocalFileChooserPanel(PanelStateListener listener) 
    {
        super(listener);

        // place the chooser above the hidden files toggle
        setLayout(new BorderLayout(0, 0));
        add(chooser, BorderLayout.CENTER);
        add(hiddenFilesBox, BorderLayout.SOUTH);
        hiddenFilesBox.setBorder( new EmptyBorder(2, 13, 10, 0) );

        // set the default state of the hidden files toggle
        hiddenFilesBox.setSelected(false);
        // The listener is attached while the box is deselected, so the following setSelected(true)
        // fires a SELECTED event and the listener turns file hiding off.
        hiddenFilesBox.addItemListener(new HiddenFilesToggleListener(this));
        // Selecting after registration routes the initial state through the same code path as a
        // user toggle.
        hiddenFilesBox.setSelected(true);

        // get direct reference of the chooser's file name field
        filterField = chooser.getFileNameField();

        // prepare the file chooser for selecting multiple files
        chooser.setControlButtonsAreShown(false);
        // The catch-all filter is replaced by AllFilesFilter added below, so only the panel's own
        // filters are offered.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileHidingEnabled(false);
        chooser.setMultiSelectionEnabled(true);

        // offer filters for all files, log files and compressed files
        chooser.addChoosableFileFilter(new AllFilesFilter(this));
        // Filters are offered in the order added, with AllFilesFilter first.
        chooser.addChoosableFileFilter(new LogFilesFilter(this));
        chooser.addChoosableFileFilter(new ArchiveFileFilter(this));

        // respond to users clicking Ok or Cancel, or changing the selection
        chooser.addActionListener(new ApproveCancelListener(this));
        // Reports transitions between multi-selection and single-or-no selection to the panel.
        chooser.addPropertyChangeListener(new LocalFileSelectionChangeListener(this));

        // install the callbacks invoked by the chooser
        chooser.addListener(new ChooserCallbacks(this));
    }

    // ========================================================================
    //              Java Bean Implementation
    // ========================================================================
    /**
     * Extracts user's selection and returns the urls describing the selected
     * files. If the user typed a pattern such as '*.ext' in the file name
     * field, a matching filter is activated instead and null is returned.
     * @return the urls describing the selected files, or null.
     */
    @Override
    public final LogURL[] getUrls() {

        // check if the user had typed in a new filter pattern ('*.ext'), if so
        //  pick up the existing filter with that description, or create a new one.
        if ((filterField != null)                      && 
            (filterField.getText() != null)            && 
            (filterField.getText().startsWith("*."))     ) {

            // prepare to work with the user's input
            String name = filterField.getText();

            // see if the filter exists and if so pick it up by reference
            FileFilter filter = null;

            // Only SealedFileFilter instances can match, so the built-in filters are never picked
            // up even if their description equals the typed text.
            for (FileFilter f : chooser.getChoosableFileFilters()) { 
                // a filter matches when its description equals the typed pattern
                if ( (f instanceof SealedFileFilter) && 
                     (f.getDescription().equals(name))  ) {

                    // remember the matching filter
                    filter = f;

                    // finish processing, the correct filter can be set if needed
                    break;
                }
            }

            // No matching filter was found, so one is created and added, and typing the same
            // pattern again later reuses it.
            if (filter == null) {
                // construct a new file-filter for selecting log files with the
                //  keyed-in custom extension
                String ext = name.substring(1).toLowerCase();
				// Example: typing "*.LOG" gives ext ".log", and the filter's description stays
				// "*.LOG".
				filter = new ExtensionFileFilter(this, ext, name);

                // add the filter to the chooser's options
                chooser.addChoosableFileFilter(filter);
            }

            // either way, some filter will be active in the chooser's control
            chooser.setFileFilter(filter);

            // no urls are produced in this case
            return null;
        }

        // start from the files selected in the chooser
        File[] selected = chooser.getSelectedFiles();

        // with at most one selected file, use the file typed in the name field
        //  if there is one
        File typedFile;
        // A typed name is used only when zero or one file is selected; a multi-selection takes
        // priority over the name field.
        if ((selected.length <= 1) && 
            (filterField   != null) &&
            ((typedFile = chooser.getChosenFile()) != null)  &&
            (typedFile.getPath().length() != 0)) {
            
            // The typed file replaces any single selection, so the returned array then holds
            // exactly one url.
            selected = new File[]{ typedFile };
        }

        // construct a LogURL referencing each file selected by the user
        LogURL[] urls = new LogURL[selected.length];

        // process and remember each selected file
        for (int i = 0; i < selected.length; i++) {

            // create a new url of the local-filesystem family
            urls[i] = (LogURL) new LocalFileManager().getTemplateLogURL().clone();

            // map the selected file path (absolute) into the LogURL
            urls[i].getParameter("File").setValue( selected[i].getAbsolutePath() );
        }

        // finishing processing
        return urls;
    }

    /**
     * Only the "File" parameter is read; the url must carry it, otherwise this throws.
     */
    @Override
    public final void addUrl(LogURL url)
    {
        // get the single file referenced by the url
        String file = url.getParameter("File").getValue().toString();
		File f = new File(file);

        // update the chooser's user-interface to show the selected file
        chooser.setCurrentDirectory(f);
        // Selecting the file also moves the chooser to the file's parent directory.
        chooser.setSelectedFile(f);

        // call this explicitly...
        chooser.ensureFileIsVisible(f);
        // The file is selected again after ensureFileIsVisible, in the order the chooser's display
        // needs.
        chooser.setSelectedFile(f);
    }

    // ========================================================================
    //              Implementation
    // ========================================================================
    @Override
    public final boolean isValidInput()
    {
        // the input counts as valid when files are selected or a file name is typed
        if ((chooser.getSelectedFiles().length > 0) ||
            ((chooser.getChosenFile() != null) && (chooser.getChosenFile().getPath().length() != 0)))
            return true;
        else
            return false;
    }

    /**
     * Gives package code access to the embedded chooser.
     */
    final FileChooser getChooser()
    {
        return chooser;
    }

    @Override
    final void clearPanel()
    {
        // Clearing only signals the busy state and leaves the chooser's selection untouched.
        notifyBusy(true);
    }

    @Override
    public final void loadUrls()
    {
        // Resets the selection to an empty file name and rescans, so files created since the last
        // scan appear.
        if (chooser != null) {
            // clear the user-interface to a fresh state
            chooser.setSelectedFile( new File("") );
            chooser.rescanCurrentDirectory();
        }
    }

    @Override
    public final void applyChanges()
    {
        // no - op
    }

    @Override
    public final void refresh()
    {
        // grab the focus for keyboard navigation
        if (chooser != null) {
            chooser.requestFocus();
            // Both calls are made, so the chooser asks for focus both in general and within its
            // own window.
            chooser.requestFocusInWindow();
        }
    }
}
