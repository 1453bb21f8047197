/*
 * Shows or hides the two UAC icons and the two spacer panels beside the add and remove buttons,
 * following the shell integration dialog's all-users checkbox.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class UacOptionListener implements ItemListener {
    private JLabel firstIcon,secondIcon;
    private JPanel firstPanel,secondPanel;
    private ShellIntegrationDialog dialog;
    
    UacOptionListener(ShellIntegrationDialog dialog, JLabel first, JLabel second, JPanel firstP, JPanel secondP) {
    	this.dialog=dialog;
        firstIcon=first;
        secondIcon=second;
        firstPanel=firstP;
        secondPanel=secondP;
	}
    
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // The state is read from the checkbox, not the event: selecting it shows all four
        // components, and clearing it hides them.
        boolean allUsers=dialog.allUsersBox.isSelected();
        firstIcon.setVisible(allUsers);
        secondIcon.setVisible(allUsers);
        firstPanel.setVisible(allUsers);
        secondPanel.setVisible(allUsers);
    }
}
