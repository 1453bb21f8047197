/*
 * Exports parsers. A SaveFileChooser is given all parser rows and the currently selected parsers;
 * ConfigWriter then writes the items it returns to the chosen file in the chosen format.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

final class ParsersExportAction implements ActionListener {
   private ParserPanel owner;

   ParsersExportAction(ParserPanel newOwner) {
      this.owner = newOwner;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      SaveFileChooser chooser = new SaveFileChooser<>(this.owner.iconSet, "parsers", this.owner.parserTable.getRows(), this.owner.parserTable.getSelectedParsers());
      File outputFile = chooser.chooseFile();
      // A null file means no file was chosen, so nothing is written.
      if (outputFile == null) {
         return;
      }

      List items = chooser.getSelectedItems();
      ConfigWriter writer = new ConfigWriter(outputFile, chooser.getFormat(), this.owner.iconSet);
      writer.write(DataType.PARSERS, items);
   }
}
