/*
 * Dialog for choosing one or more log manager classes from the class path. Class-path entries are
 * loaded into a tree, which can be filtered to valid manager classes and have its empty packages
 * folded, and picking an entry fills the class field. askManagerClasses shows the dialog, waits on
 * the shared static lock until a handler notifies it, and returns the field split at semicolons,
 * or null when it was cancelled or not confirmed.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class NewManagerDialog extends com.tortaria.logmx.util.gui.OwnedDialog
{
  ClassPathTree classPath = null;
  private JCheckBox foldEmptyCheckBox = new JCheckBox("Fold empty packages");
  private JCheckBox displayManagersCheckBox = new JCheckBox("Display only LogMX managers");
  private JTextField managerClassField = new JTextField();
  
  private ArrayList<PackageNode> cachedGroups = null;
  JButton okButton = null;
  /**
   * Set by the dialog's handlers; askManagerClasses resets both before showing the dialog and
   * reads them after waking.
   */
  boolean cancelled = false;
  boolean confirmed = false;
  
  /**
   * Static, so every instance of this dialog shares one monitor for the wait in askManagerClasses
   * and the notify from the cancel action.
   */
  static final Object lock = new Object();
  
  public NewManagerDialog(final java.awt.Dialog _owner) {
    super(_owner, "New Log Manager");
    JPanel contentPanel = new JPanel(new java.awt.BorderLayout());
    

    ClassPathCallback callback = new ClassPathCallback(this);
    classPath = new ClassPathTree(callback);
    
    JPanel helpPanel = new JPanel(new java.awt.FlowLayout(0, 0, 0));
    helpPanel.add(new JLabel(GuiHelper.helpIcon));
    helpPanel.add(GuiHelper.createHtmlMessage(" <FONT color=\"#3E93FC\">Need some help to create your Manager?</FONT> <A href=\"https://docs.example/manager-dev\">Click here</A>", 
      true, this));
    
    JPanel treePanel = new JPanel(new java.awt.BorderLayout(0, 0));
    treePanel.setBorder(new javax.swing.border.EmptyBorder(5, 2, 0, 2));
    treePanel.add(new JLabel("ClassPath entries: "), "North");
    treePanel.add(new JScrollPane(classPath), "Center");
    

    JPanel descPanel = new JPanel(new java.awt.BorderLayout(5, 0));
    descPanel.setBorder(new javax.swing.border.EmptyBorder(5, 2, 3, 2));
    descPanel.add(new JLabel("Manager(s) class(es):"), "West");
    descPanel.add(managerClassField, "Center");
    descPanel.add(helpPanel, "South");
    
    managerClassField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new ClassPathUpdateRunnable(this)));
    

    JPanel optionPanel = new JPanel();
    foldEmptyCheckBox.setHorizontalAlignment(0);
    displayManagersCheckBox.setHorizontalAlignment(0);
    UiUtils.layoutGrid(optionPanel, new Component[] { foldEmptyCheckBox, displayManagersCheckBox }, -1);
    // Fold is selected before the listener is attached, so this initial state does not trigger a
    // reload.
    foldEmptyCheckBox.setSelected(true);
    
    ClassPathItemListener itemListener = new ClassPathItemListener(this);
    foldEmptyCheckBox.addItemListener(itemListener);
    displayManagersCheckBox.addItemListener(itemListener);
    

    contentPanel.add(descPanel, "North");
    contentPanel.add(treePanel, "Center");
    contentPanel.add(optionPanel, "South");
    contentPanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
    
    reloadClassPath();
    classPath.reloadTree();
    
    addWindowListener(new NewManagerWindowListener(this));
    

    okButton = new JButton("OK");
    // Starts disabled; updateOkState enables it once the class field holds text.
    okButton.setEnabled(false);
    okButton.addActionListener(new NewManagerOkListener(this));
    
    DialogCancelAction cancelAction = new DialogCancelAction(this, "Cancel");
    JButton cancelBtn = new JButton(cancelAction);
    
    JPanel btnPanel = new JPanel(new java.awt.FlowLayout(2));
    
    btnPanel.add(okButton);
    btnPanel.add(cancelBtn);
    getContentPane().setLayout(new java.awt.BorderLayout());
    getContentPane().add(contentPanel, "Center");
    getContentPane().add(btnPanel, "South");
    okButton.setDefaultCapable(true);
    getRootPane().setDefaultButton(okButton);
    
    UiUtils.bindEscapeKey(getRootPane(), cancelAction);
    
    setSize(500, 600);
    GuiHelper.centerWindowOn(this, _owner);
  }
  
  final void reloadClassPath()
  {
    ClassPathTree.clearTree();
    
    List<PackageNode> groups;
    
    if (displayManagersCheckBox.isSelected())
    {
      // The scan runs only the first time, under the wait cursor, and later selections of the
      // managers-only box reuse the cache.
      if (cachedGroups == null) {
        setCursor(GuiHelper.waitCursor);
        cachedGroups = new ArrayList();
        NewManagerDialog thisDialog = this;
        
        List<PackageNode> unfiltered = ClassPathRegistry.getInstance().getEntries(thisDialog);
        Iterator<PackageNode> iterator = unfiltered.iterator();
        for (;;) {
          if (!iterator.hasNext()) {
            break;
          }
          PackageNode packageNode = (PackageNode)iterator.next();
          
          // Each copy keeps the entry's type and path but gets only the class names that
          // ManagerRegistry accepts, so an entry without any managers stays as an empty group.
          PackageNode node = new PackageNode(packageNode.type, packageNode.path);
          cachedGroups.add(node);
          
          for (String className : packageNode) {
            if (ManagerRegistry.isValidManagerClass(className))
            {
              node.add(className);
            }
          }
        }
        setCursor(GuiHelper.defaultCursor);
      }
      groups = cachedGroups;
    }
    else {
      groups = ClassPathRegistry.getInstance().getEntries(this);
    }
    
    PackageNode packageNode;
    
    for (Iterator<PackageNode> iterator = groups.iterator(); iterator.hasNext();) {
      packageNode = (PackageNode)iterator.next();
      // Each group gets its own root node built from its path and type, and all its classes are
      // added under that root.
      ClassPathTreeNode rootNode = ClassPathTree.createNode(packageNode.path, packageNode.type);
      for (String className : packageNode) {
        classPath.addClass(className, rootNode);
      }
    }
    
    // Folding runs only after every class has been added, so it sees the complete tree.
    if (foldEmptyCheckBox.isSelected()) {
      classPath.compactPackages();
    }
  }
  
  protected final void updateOkState() {
    // Example: "   " trims to empty and disables OK, while "a.B" enables it.
    okButton.setEnabled(managerClassField.getText().trim().length() > 0);
  }
  
  protected final void setManagerClass(final String text)
  {
    managerClassField.setText(text);
  }
  
  public final void clearClassPathSelection()
  {
    classPath.clearSelection();
  }
  
  /**
   * A null defaultValue leaves the field's previous text in place; otherwise the value replaces
   * the field text before the dialog is shown.
   */
  public final String[] askManagerClasses(final String defaultValue)
  {
    cancelled = false;
    confirmed = false;
    
    if (defaultValue != null) {
      setManagerClass(defaultValue);
    }
    
    setVisible(true);
    // blocks until OK, Cancel or closing the window releases the lock
    try
    {
      synchronized (lock) {
        lock.wait();
      }
    } catch (InterruptedException e) {
      // An interrupt is only printed, and the flags are then read as they stand.
      e.printStackTrace();
    }
    
    if (cancelled) {
      return null;
    }
    // Example: "a.B;c.D" gives the two names a.B and c.D, and text without a semicolon gives one
    // element.
    if (confirmed) {
      return managerClassField.getText().split(";");
    }
    return null;
  }
}
