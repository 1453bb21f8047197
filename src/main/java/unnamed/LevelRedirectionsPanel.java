/*
 * Options panel that lists level redirections in a RedirectionTable, with a column of edit,
 * duplicate, add, delete and move buttons. Each button's listener reaches back into this panel's
 * package-visible fields (redirectionTable, modified, moveUpButton) to change the table and flag
 * unsaved work. reloadRedirections loads the table from AppOptions.redirections, and
 * getRedirections hands the table's list back out. layoutComponents builds the UI, wires the
 * listeners and sets the first button states after construction.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.ProfileEntry;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class LevelRedirectionsPanel extends ActionPanel {
   private JButton editButton;
   private JButton duplicateButton;
   private JButton addButton;
   private JButton deleteButton;
   /**
    * Package-visible so that MoveRedirectionListener can compare the event source with it to pick
    * the direction.
    */
   JButton moveUpButton;
   private JButton moveDownButton;
   /**
    * Shared by every listener of this panel; all add, edit, duplicate, move and delete actions go
    * through it.
    */
   RedirectionTable redirectionTable;
   /**
    * Set to true by the listeners after any table change; callers read and reset it through
    * isModified and setModified.
    */
   protected boolean modified;

   public LevelRedirectionsPanel(OptionsDialog newIconSet) {
      super(newIconSet);
      this.editButton = new FixedSizeButton(OptionsDialog.editIcon);
      this.duplicateButton = new FixedSizeButton(OptionsDialog.duplicateIcon);
      this.addButton = new FixedSizeButton(OptionsDialog.addIcon);
      this.deleteButton = new FixedSizeButton(OptionsDialog.deleteIcon);
      this.moveUpButton = new FixedSizeButton(OptionsDialog.moveUpIcon);
      this.moveDownButton = new FixedSizeButton(OptionsDialog.moveDownIcon);
      this.redirectionTable = new RedirectionTable(this);
      this.modified = false;
   }

   /**
    * Each call adds another set of listeners to the buttons and table, so running it twice would
    * make every click act twice.
    */
   public final void layoutComponents() {
      this.setLayout(new BorderLayout(2, 2));
      // The grid has eight rows for six buttons, so the last two cells stay empty. Placing the
      // grid North in eastPanel keeps the buttons at their preferred height.
      JPanel redirectionButtons = new JPanel(new GridLayout(8, 1, 2, 2));
      redirectionButtons.add(this.editButton);
      redirectionButtons.add(this.duplicateButton);
      redirectionButtons.add(this.addButton);
      redirectionButtons.add(this.deleteButton);
      redirectionButtons.add(this.moveUpButton);
      redirectionButtons.add(this.moveDownButton);
      JPanel eastPanel = new JPanel(new BorderLayout(0, 0));
      eastPanel.add(redirectionButtons, "North");
      this.editButton.setFocusPainted(false);
      this.duplicateButton.setFocusPainted(false);
      this.addButton.setFocusPainted(false);
      this.deleteButton.setFocusPainted(false);
      this.moveUpButton.setFocusPainted(false);
      this.moveDownButton.setFocusPainted(false);
      this.editButton.setToolTipText("Edit redirection");
      this.duplicateButton.setToolTipText("Duplicate redirection");
      this.addButton.setToolTipText("Add redirection");
      this.deleteButton.setToolTipText("Delete redirection");
      this.moveUpButton.setToolTipText("Move redirection up");
      this.moveDownButton.setToolTipText("Move redirection down");
      this.deleteButton.addActionListener(new RemoveRedirectionListener(this));
      this.addButton.addActionListener(new AddRedirectionListener(this));
      this.duplicateButton.addActionListener(new DuplicateRedirectionListener(this));
      this.editButton.addActionListener(new EditRedirectionListener(this));
      // One listener serves both move buttons; it works out the direction from the event source.
      MoveRedirectionListener moveListener = new MoveRedirectionListener(this);
      this.moveUpButton.addActionListener(moveListener);
      this.moveDownButton.addActionListener(moveListener);
      // The rows are loaded before updateButtonStates runs at the end, so the move-down check sees
      // the real row count.
      this.reloadRedirections();
      this.redirectionTable.addKeyListener(new EscapeKeyListener(this));
      JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));
      // The 2 is SwingConstants.LEFT, the label's horizontal alignment.
      JLabel infoLabel = new JLabel("You may use level-redirections if several parsers use a same Level.", GuiHelper.getInfoIcon(), 2);
      infoLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
      bottomPanel.add(new JScrollPane(this.redirectionTable), "Center");
      bottomPanel.add(infoLabel, "South");
      this.add(new JLabel("Current level redirections:"), "North");
      this.add(bottomPanel, "Center");
      this.add(eastPanel, "East");
      this.updateButtonStates();
   }

   /**
    * Only the list is copied, so adding, removing or reordering rows leaves
    * AppOptions.redirections unchanged. The ProfileEntry objects are shared, though, and
    * EditRedirectionListener changes them in place.
    */
   public final void reloadRedirections() {
      this.redirectionTable.setRedirections(new ArrayList<>(AppOptions.redirections));
      this.redirectionTable.refreshModel();
   }

   public final List<ProfileEntry> getRedirections() {
      return this.redirectionTable.getRedirectionList();
   }

   /**
    * Edit and duplicate need exactly one selected row, while delete accepts any non-empty
    * selection. Move up is blocked on the first row and move down on the last. For example, with 5
    * rows and row 4 selected, down is disabled because 4 == 5 - 1. With no selection
    * getSelectedRow is -1, but oneSelected is already false.
    */
   public final void updateButtonStates() {
      int index = this.redirectionTable.getSelectedRow();
      int selCount = this.redirectionTable.getSelectedRowCount();
      boolean oneSelected = selCount == 1;
      boolean anySelected = selCount > 0;
      this.editButton.setEnabled(oneSelected);
      this.duplicateButton.setEnabled(oneSelected);
      this.deleteButton.setEnabled(anySelected);
      this.moveUpButton.setEnabled(oneSelected && index > 0);
      this.moveDownButton.setEnabled(oneSelected && index != this.redirectionTable.getModel().getRowCount() - 1);
   }

   /**
    * Refills the table's parser and source-level filter combos; the null skips the second level
    * combo.
    */
   public final void refreshFilterCombos() {
      fillComboBoxes(this.redirectionTable.getParserCombo(), this.redirectionTable.getSourceLevelCombo(), null);
   }

   /**
    * Clears and refills the combos, so any current selection is lost. The parser combo starts with
    * "<all parsers>", followed by each configured parser's name. The level combos list every level
    * in the order LevelRegistry returns them.
    */
   public static void fillComboBoxes(JComboBox<String> parserCombo, JComboBox<String> firstLevelCombo, JComboBox<String> secondLevelCombo) {
      parserCombo.removeAllItems();
      parserCombo.addItem("<all parsers>");

      for (LogParserSpec parser : AppOptions.logParsers) {
         parserCombo.addItem(parser.parser.getName());
      }

      firstLevelCombo.removeAllItems();

      for (LogLevel level : LevelRegistry.getAllLevels()) {
         firstLevelCombo.addItem(level.name);
      }

      // Null is accepted here, as refreshFilterCombos passes it.
      if (secondLevelCombo != null) {
         secondLevelCombo.removeAllItems();

         for (LogLevel level : LevelRegistry.getAllLevels()) {
            secondLevelCombo.addItem(level.name);
         }
      }
   }

   @Override
   public final void refresh() {
   }

   public final boolean isModified() {
      return this.modified;
   }

   public final void setModified(boolean newModified) {
      this.modified = newModified;
   }
}
