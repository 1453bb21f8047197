/*
 * Exports levels to a file. It offers every level, with the tree's current selection preselected,
 * in a save chooser. The levels the user keeps are written in the chosen format.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

final class ExportLevelsListener implements ActionListener
{

    private LevelsPanel owner;

    ExportLevelsListener( LevelsPanel owner )
    {
        this.owner = owner;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final void actionPerformed( ActionEvent evt )
    {

        List allLevels = EntryTree.getAllEntries( true );
        SaveFileChooser fileChooser =  new SaveFileChooser( owner.iconSet, "levels",
                                                                        allLevels,
                                                                        owner.tree.getSelectedEntries() );
        File fileToSave = fileChooser.chooseFile();
        // A null file means the user cancelled, so nothing is written.
        if ( fileToSave == null )
        {
            return;
        }

        List levels = fileChooser.getSelectedItems();

        ConfigWriter writer = new ConfigWriter( fileToSave, fileChooser.getFormat(), owner.iconSet );
        writer.write( DataType.LEVELS, levels );
    }
}
