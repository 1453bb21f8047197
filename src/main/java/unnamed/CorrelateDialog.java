package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.CorrelationSettings;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.IntegerField;

/**
 * This dialog displays different options that apply to the correlation of entries within the logs
 * that are being or have been analyzed: maximum time allowed between correlation entries, maximum
 * group size and, for merged files, a time shift field for each one of the merged logs.
 */
public final class CorrelateDialog extends JDialog {

	private JButton okButton;
	private boolean confirmed;
	IntegerField startTimeField;
	IntegerField groupSizeField;
	private IntegerField[] shiftFields;


	/**
	 * Builds the correlation settings dialog.
	 * 
	 * @param context  The associated context.
	 */
	public CorrelateDialog(LogTab context) {
		// Create the settings dialog.
		super( MainFrame.getInstance(), "Correlate", true );

		this.confirmed = false;
		this.okButton = null;
		this.startTimeField = null;
		this.groupSizeField = null;
		this.shiftFields = null;
		
		// Time shift fields are only available for merged files.
		boolean canEditFields = ( context.getType() == TabType.TYPE_FILE_MERGE );
		
		// Build settings panel.
		CorrelationSettings settings = AppOptions.correlationSettings;
		// Time allowed field.
		this.startTimeField = new IntegerField( (int) settings.maxTimeMs, 6, false, true, false, true, false, null );
		this.startTimeField.addFocusListener( new CorrelateStartTimeFocusListener( this ) );
		// Group size field.
		this.groupSizeField = new IntegerField( settings.maxGroupSize, 6, false, true, false, true, false, null );
		this.groupSizeField.addFocusListener( new CorrelateGroupSizeFocusListener( this ) );
		// Setup panel.
		JPanel settingsPanel = new JPanel( new GridBagLayout() );
		// Column 0 holds right-aligned labels with no weight; column 1 holds the fields and takes
		// extra width.
		settingsPanel.setBorder( new TitledBorder( "Correlation settings" ) );
		GridBagConstraints gc = new GridBagConstraints();
		// Common data.
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// Label for the maximum time field.
		gc.gridy = 0;
		gc.gridx = 0;
		gc.insets = new Insets( 2, 2, 2, 2 );
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 0.0f;
		settingsPanel.add( new JLabel( "Maximum time allowed between entries (in ms): ", SwingConstants.RIGHT ), gc );
		// Label for the group size field.
		gc.gridy = 1;
		settingsPanel.add( new JLabel( "Maximum group size (0 for no limit): ", SwingConstants.RIGHT ), gc );
		// Fields.
		gc.gridx = 1;
		gc.weightx = 0.5f;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridy = 0;
		settingsPanel.add( this.startTimeField, gc );
		gc.gridy = 1;
		settingsPanel.add( this.groupSizeField, gc );
		
		// Create shift settings panel.
		JPanel shiftPanel = new JPanel( new BorderLayout( 0, 0 ) );
		shiftPanel.setBorder( new CompoundBorder( 
				new TitledBorder( "Time shift" ), new EmptyBorder( 0, 0, 6, 0 ) ) );

		if ( canEditFields ) {
			
			// Show instruction message.
			JLabel shiftsMessageLabel = new JLabel( "Use positive or negative time shift (in ms) to add to file entries", GuiHelper.getInfoIcon(), SwingConstants.LEFT );
			// Makes the hint one point smaller than the default label font, e.g. 12 becomes 11.
			shiftsMessageLabel.setFont( shiftsMessageLabel.getFont().deriveFont( shiftsMessageLabel.getFont().getSize() - 1F ) );
			shiftsMessageLabel.setBorder( BorderFactory.createEmptyBorder( 6, 0, 0, 0 ) );
			// Setup panel.
			JPanel innerShiftPanel = new JPanel( new GridBagLayout() );
			shiftPanel.add( innerShiftPanel, BorderLayout.CENTER );
			shiftPanel.add( shiftsMessageLabel, BorderLayout.SOUTH );
			// GridBagConstraints.
			gc = new GridBagConstraints();
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.weighty = 0.5f;
			gc.weightx = 0.5f;
			gc.insets = new Insets( 2, 4, 2 , 2 );
			gc.fill = GridBagConstraints.NONE;
			// Populate panel with a field for each merged entry.
			// Keep a reference to fields in the same order as displayed in the panel.
			List<LogTab> logEntries = ( (BuiltinStreamManager) context.getManager() ).getEntries();
			// Sized to all entries, including null ones that get no field.
			this.shiftFields = new IntegerField[ logEntries.size() ];
			int entryIx = 0;
			for ( LogTab logEntry : logEntries ) {
				// Skip missing entries.
				if ( logEntry == null ) {
					entryIx++;
					continue;
				}
				// Entry name.
				gc.gridy = entryIx;
				gc.gridx = 0;
				gc.anchor = GridBagConstraints.EAST;
				gc.weightx = 0.0f;
				// Long names are shortened to 100 characters so the dialog does not grow too wide.
				innerShiftPanel.add( new JLabel( FileUtils.abbreviate( logEntry.getName(), 100 ), SwingConstants.RIGHT ), gc );
				// Time shift text field.
				gc.gridx = 1;
				gc.anchor = GridBagConstraints.WEST;
				gc.weightx = 0.5f;
				// Create and add timeShift field to internal array.
				IntegerField timeShiftField = new IntegerField( 0, 6, true, true, false, true, false, null );
				this.shiftFields[ entryIx ] = timeShiftField;
				// Add focus listener.
				timeShiftField.addFocusListener( new ShiftFieldFocusListener( this, timeShiftField ) );
				innerShiftPanel.add( timeShiftField, gc );
				// Go to next entry.
				entryIx++;
			}
		}
		else {
			// Tab isn't of type TYPE_FILE_MERGE so it can't display time shift fields.
			JLabel infoLabel = new JLabel( "(no time shift for non-merged files)", SwingConstants.CENTER );
			infoLabel.setFont( infoLabel.getFont().deriveFont( Font.ITALIC ) );
			infoLabel.setForeground( shiftPanel.getBackground().darker() );
			shiftPanel.add( infoLabel, BorderLayout.CENTER );
		}
		
		// Add panels to settings content panel.
		JPanel settingsUsePanel = new JPanel( new BorderLayout( 6, 6 ) );
		settingsUsePanel.add( settingsPanel, BorderLayout.NORTH );
		settingsUsePanel.add( shiftPanel, BorderLayout.CENTER );
		// Add empty border.
		settingsUsePanel.setBorder( new EmptyBorder( 6, 6, 6, 6 ) );

		// Create buttons.
		this.okButton = new JButton( "OK" );
		this.okButton.addActionListener( new CorrelateOkListener( this ) );
		// Cancel is always an option.
		CorrelateCancelAction cancelAction = new CorrelateCancelAction( this, "Cancel" );
		JButton cancelButton = new JButton( cancelAction );
		// Only activate the 'Clear results' button if there are results.
		JButton rmResultsButton = new JButton( "Clear results" );
		rmResultsButton.addActionListener( new ClearResultsListener( this, context, rmResultsButton ) );
		// Clearing is offered only when this tab already holds a correlation result.
		rmResultsButton.setEnabled( context.getCorrelationResult() != null );
		
		// Add buttons.
		JPanel eastButtonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 6, 6 ) );
		eastButtonPanel.add( this.okButton );
		eastButtonPanel.add( cancelButton );
		JPanel westButtonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 6, 6 ) );
		westButtonPanel.add( rmResultsButton );

		JPanel buttonPanel = new JPanel( new BorderLayout( 0, 0 ) );
		buttonPanel.add( eastButtonPanel, BorderLayout.EAST );
		buttonPanel.add( westButtonPanel, BorderLayout.WEST );
		
		// Put contents together.
		this.getContentPane().setLayout( new BorderLayout( 2, 2 ) );
		this.getContentPane().add( settingsUsePanel, BorderLayout.CENTER );
		this.getContentPane().add( buttonPanel, BorderLayout.SOUTH );
		
		// Set default button.
		this.okButton.setDefaultCapable( true );
		this.getRootPane().setDefaultButton( this.okButton );
		// Escape key dismisses the dialog.
		UiUtils.bindEscapeKey( this.getRootPane(), cancelAction );
		
		// Request focus on the maximum time field.
		this.startTimeField.requestFocus();
		
		// Pack and set size.
		this.pack();
		this.setMinimumSize( new Dimension( 300, 100 ) );
		
		// Center window on main application window.
		GuiHelper.centerWindowOn( this, MainFrame.getInstance() );
	}
	
	
	/**
	 * Public entry point for the correlation dialog.  It will display the dialog with the previously
	 * saved values and will return null if the user cancelled the dialog.
	 * 
	 * @return  Correlation settings confirmed by user or null if no settings were chosen.
	 */
	public final CorrelationSettings showAndGetSettings() {
		
		// Show dialog and wait for user response.
		this.setVisible( true );
		// The dialog is modal, so confirmed is set by finish before this point is reached.
		if ( !this.confirmed ) {
			return null;
		}
		
		// Collect the data, save it in AppOptions and return it.
		CorrelationSettings settings = new CorrelationSettings();
		settings.maxTimeMs = this.startTimeField.getValue();
		settings.maxGroupSize = this.groupSizeField.getValue();
		// Null for non-merge tabs, so timeShifts is left unset.
		if ( this.shiftFields != null ) {
			settings.timeShifts = new long[ this.shiftFields.length ];
			for ( int ix = 0; ix < settings.timeShifts.length; ix++ ) {
				// A null slot left by a skipped entry gets no shift.
				settings.timeShifts[ ix ] = ( this.shiftFields[ ix ] == null ) ? 0 : this.shiftFields[ ix ].getValue();
			}
		}
		// The new settings replace the saved defaults, so the next dialog opens with these values.
		AppOptions.correlationSettings = settings;
		return settings;
	}
	

	/**
	 * Both OK and Cancel go through here; dispose ends the modal wait in showAndGetSettings.
	 */
	protected final void finish(boolean confirmed) {
		this.confirmed = confirmed;
		this.dispose();
	}

}
