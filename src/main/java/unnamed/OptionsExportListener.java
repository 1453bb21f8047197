/*
 * Exports whole option categories. The user first picks data types from counts of the current
 * options, then a target file and format. The collected data for the picked types is then written
 * there. Cancelling either step stops the export with nothing written.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Exports the options, after letting the user choose what data to export and where to save it.
 *
 */
final class OptionsExportListener implements ActionListener
{

    private FileOptionsPanel owner;

    OptionsExportListener( FileOptionsPanel owner )
    {
        this.owner = owner;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final void actionPerformed( ActionEvent evt )
    {
        // Maps each data type to a count of current entries, which the selection dialog displays.
        // The import side builds the same dialog with false and counts read from a file.
        Map<DataType, Integer> config = ConfigWriter.describeCurrentOptions();

        SelectionDialog selDialog = new SelectionDialog( true, config, owner.iconSet );
        List<DataType> typesToExport = selDialog.showAndGetSelection();

        // A null selection means the user cancelled the type dialog.
        if ( typesToExport == null )
        {
            return;
        }

        // No item lists are passed, unlike the level export, because choosing what to export
        // already happened in the selection dialog.
        SaveFileChooser fileChooser = new SaveFileChooser( owner.iconSet, "options", null, null );
        File fileToSave = fileChooser.chooseFile();

        if ( fileToSave == null )
        {
            return;
        }

        ConfigWriter writer = new ConfigWriter( fileToSave, fileChooser.getFormat(), owner.iconSet );
        // collectData gathers the current data for only the chosen types. writeOptions then writes
        // it to the file in the chosen format.
        writer.writeOptions( ConfigWriter.collectData( typesToExport ) );
    }
}
