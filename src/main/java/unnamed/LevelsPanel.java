/*
 * Options panel that shows the log levels in an EntryTree, with a column of eight action buttons
 * on its right. Each button is wired to a small listener that holds this panel and works on its
 * package-visible state: tree, selectedLevel, modified and fileChooser. updateButtonStates reads
 * the tree selection, stores the selected entry in selectedLevel and enables or disables the
 * buttons. Listeners that change levels set modified, which callers read through getModified.
 * buildLayout must run before the buttons do anything, since it attaches the listeners.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogLevel;

/**
 * Options panel for the log level configuration. It lets the user change existing
 * log levels or add/delete levels.
 *
 */
public final class LevelsPanel extends ActionPanel
{
    private JButton editButton        = new FixedSizeButton( OptionsDialog.editIcon );

    private JButton duplicateButton   = new FixedSizeButton( OptionsDialog.duplicateIcon );

    private JButton addButton         = new FixedSizeButton( OptionsDialog.addIcon );

    private JButton deleteButton      = new FixedSizeButton( OptionsDialog.deleteIcon );

    /**
     * Package-visible because MoveLevelListener compares the event source with this button to
     * choose the move direction.
     */
    JButton         moveUpButton      = new FixedSizeButton( OptionsDialog.moveUpIcon );

    private JButton moveDownButton    = new FixedSizeButton( OptionsDialog.moveDownIcon );

    private JButton exportButton      = new FixedSizeButton( OptionsDialog.exportIcon );

    private JButton importButton      = new FixedSizeButton( OptionsDialog.importIcon );

    /**
     * Shared with every listener, which refresh, reload or select entries in it directly.
     */
    EntryTree       tree              = new EntryTree( this );

    /**
     * Last entry read from the selected node by updateButtonStates. The edit and duplicate actions
     * operate on it.
     */
    LogLevel        selectedLevel     = null;

    /**
     * Set to true by each action that changes levels. Cleared only through setModified.
     */
    protected boolean modified        = false;

    /**
     * Created lazily by ImportLevelsListener and reused for later level imports.
     */
    ImportSettingsDialog fileChooser     = null;

    /**
     * Creates this panel.
     *
     * @param dialog the options dialog
     */
    public LevelsPanel( final OptionsDialog dialog )
    {
        super( dialog );
    }

    /**
     * Builds the panel once: buttons, tooltips and listeners, then initial button states, then the
     * tree, footer and button column.
     */
    public final void buildLayout()
    {
        setLayout( new BorderLayout( 2, 2 ) );

        // Eight rows, one per button, so every button gets the same height.
        final JPanel actionPanel = new JPanel( new GridLayout( 8, 1, 2, 2 ) );
        actionPanel.add( editButton );
        actionPanel.add( duplicateButton );
        actionPanel.add( addButton );
        actionPanel.add( deleteButton );
        actionPanel.add( moveUpButton );
        actionPanel.add( moveDownButton );
        actionPanel.add( exportButton );
        actionPanel.add( importButton );

        // Placing the grid at NORTH of a wrapper keeps the buttons packed at the top of the east
        // side instead of stretched to the full height.
        JPanel northPanel = new JPanel( new BorderLayout( 0, 0 ) );
        northPanel.add( actionPanel, BorderLayout.NORTH );

        editButton.setFocusPainted( false );
        duplicateButton.setFocusPainted( false );
        addButton.setFocusPainted( false );
        deleteButton.setFocusPainted( false );
        moveUpButton.setFocusPainted( false );
        moveDownButton.setFocusPainted( false );
        exportButton.setFocusPainted( false );
        importButton.setFocusPainted( false );

        editButton.setToolTipText( "Edit level" );
        duplicateButton.setToolTipText( "Duplicate level" );
        addButton.setToolTipText( "Add level to selected group" );
        deleteButton.setToolTipText( "Delete level" );
        moveUpButton.setToolTipText( "Move level up (more priority)" );
        moveDownButton.setToolTipText( "Move level down (less priority)" );
        exportButton.setToolTipText( "Export level(s)..." );
        importButton.setToolTipText( "Import level(s)..." );

        MoveLevelListener moveLevelListener = new MoveLevelListener( this );
        moveUpButton.addActionListener( moveLevelListener );
        moveDownButton.addActionListener( moveLevelListener );

        deleteButton.addActionListener( new DeleteLevelListener( this ) );
        addButton.addActionListener( new AddToGroupListener( this ) );
        duplicateButton.addActionListener( new DuplicateLevelListener( this ) );
        editButton.addActionListener( new EditLevelListener( this ) );

        importButton.addActionListener( new ImportLevelsListener( this ) );
        exportButton.addActionListener( new ExportLevelsListener( this ) );

        // Selection-dependent buttons start disabled. updateButtonStates then applies the tree's
        // actual selection.
        addButton.setEnabled( false );
        deleteButton.setEnabled( false );
        moveDownButton.setEnabled( false );
        moveUpButton.setEnabled( false );
        editButton.setEnabled( false );

        final LevelFooter footer = new LevelFooter( this );

        updateButtonStates();

        add( new JLabel( "Current log levels:" ), BorderLayout.NORTH );
        add( new JScrollPane( tree ), BorderLayout.CENTER );
        add( footer, BorderLayout.SOUTH );
        add( northPanel, BorderLayout.EAST );
    }

    /**
     * Enable or disable the relevant buttons depending on the current selection in the tree.
     */
    public final void updateButtonStates()
    {
        // Given a selected node, edit, duplicate and the move buttons need exactly one selected
        // level. Delete needs a level other than "<NO_LEVEL>", while add and export work for any
        // selection. With no selection, all but export and import are disabled.
        EntryNode node = tree.getSelectedNode();

        if ( node != null )
        {
            List list = tree.getSelectedEntries();
            // A null selection list counts as not exactly one. For example, two selected levels
            // disable edit, duplicate and both moves but still allow delete.
            boolean onlyOne = list != null && list.size() == 1;
            boolean isLevel = !node.isGroup();

            // Overwritten on every call, even for a group node. The entry may be null, hence the
            // null check below.
            selectedLevel = node.getEntry();

            // The "<NO_LEVEL>" entry can never be deleted through this panel.
            boolean isNoLevel = (selectedLevel != null) && "<NO_LEVEL>".equals(selectedLevel.name);

            editButton.setEnabled( isLevel && onlyOne );
            duplicateButton.setEnabled( isLevel && onlyOne );
            // Enabled even for a level node; AddToGroupListener warns if getSelectedGroup returns
            // nothing.
            addButton.setEnabled( true );
            deleteButton.setEnabled( isLevel && !isNoLevel );

            moveUpButton.setEnabled( isLevel && onlyOne );
            moveDownButton.setEnabled( isLevel && onlyOne );

            exportButton.setEnabled( true );
        }
        else
        {
            editButton.setEnabled( false );
            duplicateButton.setEnabled( false );
            addButton.setEnabled( false );
            deleteButton.setEnabled( false );
            moveUpButton.setEnabled( false );
            moveDownButton.setEnabled( false );
        }
    }


    /**
     * Edits the level of the given node, unless the node is a group.
     *
     * @param node The selected node
     */
    public final void onLevelSelected( EntryNode node )
    {
        // Group nodes are ignored, so only level nodes open the editor.
        if ( !node.isGroup() )
        {
            editSelectedLevel();
        }
    }

    /**
     * The user wants to edit the currently selected level.
     */
    protected final void editSelectedLevel()
    {
        // Edits selectedLevel in place, so the tree only needs redrawing afterwards, not
        // reloading.
        LevelEditDialog dialog =
            new LevelEditDialog( iconSet, selectedLevel, EntryTree.getEntriesByName() );
        boolean isModified = dialog.showEditor();
        if ( isModified )
        {
            modified = true;
            // updateUI plus repaint makes the tree show the edited values of the entry.
            tree.updateUI();
            tree.repaint();
        }
    }

    /**
     * Nothing to do here; the listeners refresh the tree themselves after each change.
     */
    @Override
    public final void refresh()
    {
    }


    public final EntryTree getTree()
    {
        return tree;
    }

    public final boolean getModified()
    {
        return modified;
    }

    public final void setModified( boolean value )
    {
        modified = value;
    }

    /**
     * Rebuilds the tree from the registry. Callers must update LevelRegistry first for changes to
     * appear.
     */
    public final void reloadLevels()
    {
        final List<LogLevel> levels = LevelRegistry.getAllLevels();
        tree.loadEntries( levels, true );
    }
}
