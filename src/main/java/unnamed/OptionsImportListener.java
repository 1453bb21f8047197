/*
 * Imports option categories from a file. The user picks the file, sees what data types it holds,
 * and chooses which to import. After the import it reloads the parsers, network and levels panels
 * and rebuilds the export menu's recent list. The parsers panel is marked dirty and the levels
 * panel modified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import com.tortaria.logmx.util.MessageDialogs;

/**
 * Imports the options from an options file after letting the user choose which options to import.
 *
 */
final class OptionsImportListener implements ActionListener
{

    private FileOptionsPanel owner;

    OptionsImportListener( FileOptionsPanel owner )
    {
        this.owner = owner;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final void actionPerformed( ActionEvent event )
    {
        // The import dialog is created on first use and kept on the owner for later imports.
        if ( owner.optionsState == null )
        {
            owner.optionsState = new ImportSettingsDialog( owner.iconSet, "option" );
        }
        File file = owner.optionsState.chooseFile();
        if ( file == null )
        {
            return;
        }

        // Reads only a description of the file, with counts per data type. An empty map means the
        // file holds nothing importable, so the user is warned before any selection.
        ImportResult toImport = OptionsImporter.describeExport( file );
        if ( toImport.counts.size() == 0 )
        {
            MessageDialogs.showWarning( "Nothing to import from this file.", owner.iconSet );
            return;
        }

        SelectionDialog selDialog = new SelectionDialog( false, toImport.counts, owner.iconSet );
        List<DataType> typesToImport = selDialog.showAndGetSelection();

        // A null selection means the user cancelled, and nothing is imported.
        if ( typesToImport == null )
        {
            return;
        }

        // No single data type or target list is given here, since importTypes takes the types the
        // user picked.
        OptionsImporter importer = new OptionsImporter( file, owner.optionsState.getFormat(),
                                                        null, null, owner.iconSet );
        importer.importTypes( typesToImport );

        // Refresh UI
        owner.iconSet.getParsersPanel().restoreParsers();
        // These panels are reloaded and flagged whatever types were chosen, so each shows the
        // registry state after the import.
        owner.iconSet.getParsersPanel().setDirty( true );

        owner.iconSet.getNetworkPanel().loadAccounts();

        owner.iconSet.getLevelsPanel().reloadLevels();
        owner.iconSet.getLevelsPanel().setModified( true );

        // Rebuilt so the export menu's recent entries reflect the imported options.
        MainFrame.getInstance().getExportMenu().rebuildRecentMenu();
    }
}
