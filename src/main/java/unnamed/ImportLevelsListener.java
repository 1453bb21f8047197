/*
 * Imports levels from a user-chosen file into the current level list. It then publishes that list
 * to LevelRegistry, reloads the panel's tree from the registry and marks the panel modified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import com.tortaria.logmx.business.LevelRegistry;

final class ImportLevelsListener implements ActionListener
{

    private LevelsPanel owner;

    ImportLevelsListener( LevelsPanel owner )
    {
        this.owner = owner;
    }

    /**
     * Imports levels from a file chosen by the user.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final void actionPerformed( ActionEvent evt )
    {
        // The import dialog is created on first use and kept on the panel, so later imports reuse
        // the same dialog.
        if ( owner.fileChooser == null )
        {
            owner.fileChooser = new ImportSettingsDialog( owner.iconSet, "level" );
        }
        File fileToOpen = owner.fileChooser.chooseFile();
        if ( fileToOpen == null )
        {
            return;
        }

        // This list is handed to the importer. Afterward the same list object is given to
        // LevelRegistry.setLevels.
        List levels = EntryTree.getAllEntries( true );

        OptionsImporter importer =
            new OptionsImporter( fileToOpen, owner.fileChooser.getFormat(),
                                DataType.LEVELS, levels, owner.iconSet );
        importer.importAll();

        // The registry must be updated first, because reloadLevels rebuilds the tree from
        // LevelRegistry.getAllLevels.
        LevelRegistry.setLevels( levels );
        owner.reloadLevels();
        owner.modified = true;
    }
}
