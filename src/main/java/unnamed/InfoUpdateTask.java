/*
 * Runnable that copies one snapshot of formatted values, prepared by FileInfoWindow.refreshInfos,
 * into the window's fields, labels and sources area. refreshInfos builds it after releasing its
 * lock and passes it to GuiHelper.runOnEdtAndWait, so all Swing writes for a refresh are made here
 * in one pass. Beyond plain text it sets the protocol and parser icons, retitles the sources
 * border, resizes the sources area and scrolls long fields back to their start.
 */
package unnamed;

import javax.swing.Icon;

final class InfoUpdateTask implements Runnable
{
   /**
    * Each field holds display-ready text or flags, already defaulted to N/A by refreshInfos, so
    * nothing is formatted here.
    */
   private String url2;
   private String size2;
   private String date2;
   private String encoding2;
   private String title2;
   private String managerName2;
   private String managerClass2;
   private String managerProtocol2;
   private Icon managerProtocolIcon2;
   private String compression2;
   private String parserName2;
   private String parserType2;
   private Icon parserIcon2;
   private String parserDescription2;
   private String numTotal2;
   private String numDisp2;
   private String numSel2;
   private String numMarked2;
   private String numFound2;
   private String first2;
   private String last2;
   private String sources2;
   /**
    * Picks the title of the sources border: connected TCP loggers when true, fragments otherwise.
    */
   private boolean connectedTcpSocket2;
   private int connectionsCnt2;
   /**
    * Number of rows for the sources area, between 0 and 5, as computed by refreshInfos.
    */
   private int rows2;
   private FileInfoWindow window;

   InfoUpdateTask(final FileInfoWindow parent,
                  final String url,
                  final String size,
                  final String date,
                  final String encoding,
                  final String title,
                  final String managerName,
                  final String managerClass,
                  final String managerProtocol,
                  final Icon managerProtocolIcon,
                  final String compression,
                  final String parserName,
                  final String parserType,
                  final Icon parserIcon,
                  final String parserDescription,
                  final String numTotal,
                  final String numDisp,
                  final String numSel,
                  final String numMarked,
                  final String numFound,
                  final String first,
                  final String last,
                  final String sources,
                  final boolean connectedTcpSocket,
                  final int connectionsCnt,
                  final int rows)
   {
      this.window = parent;
      this.url2 = url;
      this.size2 = size;
      this.date2 = date;
      this.encoding2 = encoding;
      this.title2 = title;
      this.managerName2 = managerName;
      this.managerClass2 = managerClass;
      this.managerProtocol2 = managerProtocol;
      this.managerProtocolIcon2 = managerProtocolIcon;
      this.compression2 = compression;
      this.parserName2 = parserName;
      this.parserType2 = parserType;
      this.parserIcon2 = parserIcon;
      this.parserDescription2 = parserDescription;
      this.numTotal2 = numTotal;
      this.numDisp2 = numDisp;
      this.numSel2 = numSel;
      this.numMarked2 = numMarked;
      this.numFound2 = numFound;
      this.first2 = first;
      this.last2 = last;
      this.sources2 = sources;
      this.connectedTcpSocket2 = connectedTcpSocket;
      this.connectionsCnt2 = connectionsCnt;
      this.rows2 = rows;
   }


   @Override
   public final void run()
   {
      // ---------------------------
      // File infos
      // ---------------------------

      window.urlField.setText(url2);
      window.sizeField.setText(size2);
      window.dateField.setText(date2);
      window.encodingField.setText(encoding2);
      window.tabTitleField.setText(title2);

      // ---------------------------
      // Manager infos
      // ---------------------------

      window.managerNameField.setText(managerName2);
      window.managerClassField.setText(managerClass2);
      window.managerProtocolLabel.setText(managerProtocol2);
      // A null icon clears any icon left over from a previous tab.
      window.managerProtocolLabel.setIcon(managerProtocolIcon2);
      window.compressionLabel.setText(compression2);

      // ---------------------------
      // Parser infos
      // ---------------------------

      window.parserNameField.setText(parserName2);
      window.parserTypeLabel.setText(parserType2);
      window.parserTypeLabel.setIcon(parserIcon2);
      window.parserDescriptionField.setText(parserDescription2);

      // ---------------------------
      // Entries infos
      // ---------------------------

      window.numEntriesField.setText(numTotal2);
      window.numDisplayedField.setText(numDisp2);
      window.numSelectedField.setText(numSel2);
      window.numMarkedField.setText(numMarked2);
      window.numFoundField.setText(numFound2);

      window.firstEntryDateField.setText(first2);
      window.lastEntryDateField.setText(last2);

      // ---------------------------
      // Sources infos
      // ---------------------------

      window.sourcesArea.setText(sources2);

      if (connectedTcpSocket2)
      {
         // The count is the number of connections or non-null fragments, for example "Connected
         // TCP loggers (2)".
         window.updateSourcesTitle(connectionsCnt2, "Connected TCP loggers");
      }
      else
      {
         window.updateSourcesTitle(connectionsCnt2, "Fragments");
      }

      // Setting a TitledBorder's title does not repaint the panel, so the new title needs an
      // explicit repaint.
      window.sourcesPanel.repaint();

      // The row count feeds SourcesScrollPane's minimum height, so the group grows or shrinks with
      // the number of sources.
      window.sourcesArea.setRows(rows2);

      // Moves the caret to the start so that the first source line and the beginning of the long
      // last-date text are visible rather than their ends.
      window.sourcesArea.setCaretPosition(0);
      window.lastEntryDateField.setCaretPosition(0);
   }
}
