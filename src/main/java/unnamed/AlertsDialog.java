package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Modal dialog that lets the user pick which configured alerts apply to one log file; it observes
 * the alert table so the Edit button tracks the selection.
 */
public final class AlertsDialog extends JDialog implements Observer {

	AlertsTable alertsTable;
	JButton okButton;
	private JButton showAlertsButton;
	JButton editButton;
	private JButton addButton;
	private List<Alert> selectedAlerts;


	public AlertsDialog(LogTab context, Window w) {
		super( MainFrame.getInstance(), "Log file alerts", true );

		this.alertsTable = null;
		this.okButton = null;
		this.showAlertsButton = null;
		this.editButton = new JButton( Messages.EDIT );
		this.addButton = new JButton( Messages.ADD );
		this.selectedAlerts = null;
		
		// The table must exist before its listeners are attached and before selectAlerts loads it.
		this.alertsTable = new AlertsTable( this, true );
		this.alertsTable.addMouseListener( new AlertsTableMouseListener( this ) );
		this.alertsTable.addKeyListener( new AlertsKeyListener( this ) );
		
		this.editButton.setToolTipText( "Edit alert" );
		this.editButton.addActionListener( new EditAlertListener( this, context ) );
		this.addButton.setToolTipText( "Add alert" );
		this.addButton.addActionListener( new AddAlertListener( this, context ) );
		
		this.showAlertsButton = new JButton( "Show alerts window" );
		this.showAlertsButton.addActionListener( new ShowAlertsWindowListener( this ) );
		
		this.okButton = new JButton( "OK" );
		this.okButton.addActionListener( new OkButtonListener( this ) );
		
		// Cancel closes the dialog.
		CancelAlertsAction cancelAction = new CancelAlertsAction( this, "Cancel" );
		JButton cancelButton = new JButton( cancelAction );
		
		JPanel southPanel = new JPanel( new BorderLayout( 0, 0 ) );
		JPanel buttonsLeftPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JPanel buttonsRightPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		// Add buttons.
		buttonsLeftPanel.add( this.showAlertsButton );
		buttonsRightPanel.add( this.okButton );
		buttonsRightPanel.add( cancelButton );
		// Add panels.
		southPanel.add( buttonsLeftPanel, BorderLayout.CENTER );
		southPanel.add( buttonsRightPanel, BorderLayout.EAST );
		
		JLabel headerLabel = new JLabel( "Select alert(s) you want to activate for this file:" );
		headerLabel.setBorder( new EmptyBorder( 2, 2, 5, 2 ) );
		JLabel footerLabel = new JLabel( "Use the 'Alerts' tab in 'Options' dialog for more alert settings.", GuiHelper.getInfoIcon(), SwingConstants.LEFT );
		footerLabel.setBorder( BorderFactory.createEmptyBorder( 3, 0, 3, 0 ) );

		JPanel sideButtonsContainer = new JPanel( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
		JPanel sideButtonsPanel = new JPanel( new GridLayout( 2, 1, 0, 0 ) );
		sideButtonsContainer.add( sideButtonsPanel );
		sideButtonsPanel.add( this.editButton );
		sideButtonsPanel.add( this.addButton );
		JPanel centerPanel = new JPanel( new BorderLayout( 2, 2 ) );
		centerPanel.add( headerLabel, BorderLayout.NORTH );
		centerPanel.add( new JScrollPane( this.alertsTable ), BorderLayout.CENTER );
		centerPanel.add( sideButtonsContainer, BorderLayout.EAST );
		centerPanel.add( footerLabel, BorderLayout.SOUTH );
		centerPanel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
		
		// Put contents together.
		this.getContentPane().setLayout( new BorderLayout( 2, 2 ) );
		this.getContentPane().add( centerPanel, BorderLayout.CENTER );
		this.getContentPane().add( southPanel, BorderLayout.SOUTH );
		
		// Set default button.
		this.okButton.setDefaultCapable( true );
		// With OK as default button, Enter anywhere in the dialog confirms the selection.
		this.getRootPane().setDefaultButton( this.okButton );
		// Escape key will close the dialog.
		UiUtils.bindEscapeKey( this.getRootPane(), cancelAction );
		
		// Set the size of the dialog
		this.setSize( 600, 300 );

		// Center window on screen.
		GuiHelper.centerWindowOn( this, w );
	}


	/**
	 * Opens a dialog allowing user to select any of the alerts configured by the application.
	 * 
	 * @param selected  A list containing the alerts that must be pre-selected.
	 * @return  The list of alerts selected by the user or null if the dialog was canceled.
	 */
	public final List<Alert> selectAlerts(List<Alert> selected) {
		// The copy is a new list, but the Alert objects are shared with AppOptions.alerts, so the
		// loop below changes the enabled flag on the global alerts too.
		List<Alert> origAlerts = new ArrayList<Alert>( AppOptions.alerts );
		for ( Alert alert : origAlerts ) {
			// An alert counts as pre-selected only if selected.contains finds it, so this depends
			// on Alert equality; a null selected list throws here.
			alert.enabled = selected.contains( alert );
		}
		
		// Reload alerts.
		this.alertsTable.setAlerts( origAlerts );
		// Update state of the edit button.
		this.updateEditButton();
		
		// Show dialog and return the selected alerts.  The list will be null
		// if the dialog was cancelled.
		this.selectedAlerts = null;
		// The dialog is modal, so this call blocks until finish disposes it and selectedAlerts is
		// read only after the user is done.
		this.setVisible( true );
		// Stays null when the dialog was cancelled or closed without OK, because it is reset just
		// before showing.
		return this.selectedAlerts;
	}
	

	/**
	 * Only a confirmed close fills selectedAlerts; both paths dispose, which releases the modal
	 * call in selectAlerts.
	 */
	protected final void finish(boolean cancelled) {
		if ( !cancelled ) {

			// Collect the alerts selected by the user.
			this.selectedAlerts = new ArrayList<Alert>( this.alertsTable.getRows().size() );
			for ( Alert alert : this.alertsTable.getRows() ) {
				if ( alert.enabled ) {
					this.selectedAlerts.add( alert );
				}
			}
		}
		// Close the dialog.
		this.dispose();
	}


	@Override
	public final void update(Observable observable, Object obj) {
		// Called whenever the observed table notifies a change, keeping Edit enabled only while a
		// row is selected.
		this.updateEditButton();
	}

	private void updateEditButton() {
		this.editButton.setEnabled( this.alertsTable.getSelectedRowCount() > 0 );
	}

}
