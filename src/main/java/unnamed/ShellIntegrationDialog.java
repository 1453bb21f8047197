/*
 * Modal dialog that adds or removes a Windows Explorer context menu item by running a bundled
 * setup executable. The Add and Remove buttons call runSetup with true or false, which builds a
 * command line that depends on the all-users checkbox and waits for the process to end. The
 * checkbox also drives UacOptionListener, which shows the UAC icons only while all users is
 * selected. The constructor itself shows the dialog.
 */
package unnamed;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.WindowsNativeUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class ShellIntegrationDialog extends JDialog {

	// UI widgets
    private OptionsDialog parent=null;
    private JButton addButton=new JButton("<HTML><DIV align=\"center\">Add an item to Windows context menu<BR>(so that you can open any file with LogMX)</DIV></HTML>");
    private JButton removeButton=new JButton("Remove item from Windows context menu");
    /**
     * Package-visible because runSetup and UacOptionListener read it; it is selected by default,
     * so setup targets all users unless cleared.
     */
    JCheckBox allUsersBox=new JCheckBox("Add/Remove for all users (admin rights required)");
    private JButton closeButton=new JButton("Close");
    
    // Constants
    private static final ImageIcon uacIcon=new ImageIcon(UiUtils.resolvePicsPath("gfx_uac.png"));
    
    /**
     * Creates a new dialog.
     */
    public ShellIntegrationDialog(final OptionsDialog parent) {
        super(parent, "Windows Explorer Integration", true);
        this.parent=parent;
        
        addButton.setIcon(OptionsDialog.okIcon);
        addButton.addActionListener(new AddMenuItemAction(this));
        removeButton.setIcon(OptionsDialog.deleteIcon);
        removeButton.addActionListener(new RemoveMenuItemAction(this));
        final ShellIntegrationCloseAction closeAction=new ShellIntegrationCloseAction(this, "Close");
        closeButton.addActionListener(closeAction);
        
        final JPanel addPanel=new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        final JPanel removePanel=new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // A Swing component can have only one parent, so each row gets its own label that shares
        // the icon.
        final JLabel uacIconLabel=new JLabel(uacIcon);
        final JLabel uacIconLabel2=new JLabel(uacIcon);
        
        final JPanel addSpacer=GuiHelper.createPanel(20, 10);
        final JPanel removeSpacer=GuiHelper.createPanel(20, 10);
        addPanel.add(uacIconLabel);
        addPanel.add(addButton);
        addPanel.add(addSpacer);
        removePanel.add(uacIconLabel2);
        removePanel.add(removeButton);
        removePanel.add(removeSpacer);
        
        final JPanel contentPanel=new JPanel();
        contentPanel.setBorder(new EmptyBorder(15, 15 , 15 ,15));
        GridBagConstraints gbc=new GridBagConstraints();
        gbc.anchor=GridBagConstraints.CENTER;
        gbc.fill=GridBagConstraints.NONE;
        gbc.insets=new Insets(10, 10, 10, 10);
        gbc.weightx=0;
        gbc.weighty=0;
        UiUtils.layoutGrid(contentPanel, new Component[][] 
          { {addPanel}, {removePanel}, {allUsersBox}} , -1, gbc);
        allUsersBox.addItemListener(new UacOptionListener(this,uacIconLabel,uacIconLabel2,addSpacer,removeSpacer));
        // The listener is registered first, so this change fires it and icon visibility starts in
        // step with the checked box.
        allUsersBox.setSelected(true);
        
        final JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(closeButton);
        buttonPanel.setBorder(new EmptyBorder(0,0,10,0));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        // Pressing Escape runs the same close action as the Close button.
        UiUtils.bindEscapeKey(getRootPane(), closeAction);
        pack();
        // Uses the packed size as the minimum, so the dialog can't be shrunk below its laid-out
        // content.
        setMinimumSize(getSize());
        GuiHelper.centerWindowOn(this, this.parent);
        // The dialog is modal, so this call blocks and the constructor returns only after the
        // dialog is closed.
        setVisible(true);
    }

    /** Launches setup to add or remove the menu item */
	void runSetup(boolean add) {
		// Resolve setup EXE
		final boolean arch64=WindowsNativeUtils.is64BitsWindowsOS();
		// Chooses the setup build that matches the Windows bitness, e.g.
		// ShellContextMenuSetup64.exe on 64-bit Windows.
		final String setupName="ShellContextMenuSetup"+(arch64?"64":"32")+".exe";
		// No separator is inserted before "setup", so the install directory string must already
		// end with one.
		final String setupPath=LogMX.getInstallDir()+ "setup"+File.separator+setupName;
		
		// Build params
		final boolean allUsers=allUsersBox.isSelected();
		// List order becomes argument order; adding for all users gives [setupPath, /allusers,
		// /install, exePath], four items, and the other cases give at most three.
		final List<String> params=new ArrayList<String>(allUsers?4:3);
		params.add(setupPath);
		if(allUsers) params.add("/allusers");
		if(add) {
			final String exePath=LogMX.getInstallDir()+"LogMX.exe";
			params.add("/install");
			params.add(exePath);
		} else {
			params.add("/uninstall");
		}
	
		// Execute
		try {
			ProcessBuilder pb=new ProcessBuilder(params);
			Process p=pb.start();
			// Blocks until the setup process exits; only its exit code is checked, and any nonzero
			// value is reported as an error.
			int code= p.waitFor();
			if(code!=0) {
				MessageDialogs.showError("Unable to perform operation, error code ["+code+"].",this);
			}
		} 
		catch(Exception e) {
			// Catches any exception, e.g. no executable at setupPath or an interrupted wait, and
			// reports it in an error dialog.
			e.printStackTrace();
			MessageDialogs.showError("Unable to start setup process, due to:\n\n"+AppUtils.describeError(e),this);
		}
	}
}
