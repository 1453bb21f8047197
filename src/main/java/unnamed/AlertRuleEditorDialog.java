/*
 * Modal dialog that edits one Alert. It covers the alert's name, whether any entry or only entries
 * matching the filter conditions trigger it, an optional limit on how recent the entry must be,
 * and four actions: sound, window focus, external program and e-mail. The constructor lays out the
 * widgets, attaches listener objects built on this dialog, and fills the widgets from the alert
 * through loadFromAlert. showDialog blocks until closeDialog disposes the dialog. On confirmation,
 * applyToAlert writes the widgets back into that same Alert. Action settings are edited on
 * separate objects held in fields, and reach the alert only when it is applied.
 */
package unnamed;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.ActionSettings;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.MailSettings;
import com.tortaria.logmx.business.NumericCriteria;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.DurationComboBox;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.IntegerField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * Provides a dialog to edit alerts
 *
 */
public final class AlertRuleEditorDialog extends JDialog {

	// Edited data
	private Alert alert=null;
	/**
	 * The three action settings start as the alert's own objects. They are replaced only when a
	 * configure method's editor confirms, and are copied to the alert only by applyToAlert.
	 */
	private NumericCriteria soundAction=null;
	private ActionSettings programAction=null;
	private MailSettings emailAction=null;
	private JDialog owner=null;
	/**
	 * Tab the dialog was opened for. It is passed to the filter panel and compared against the
	 * tabs where the alert is active.
	 */
	private LogTab logFile=null;

	// UI Widgets
	private JButton okButton=new JButton("OK");
	private JButton testButton=new JButton("Test actions(s) now");
	private JTextField nameField=new JTextField();
	FilterPanel entryPanel=null;
	JRadioButton anyEntryRadio=new JRadioButton("Trigger alert on any entry");
	private JRadioButton entryRadio=new JRadioButton("Trigger alert when entry's ...:");
	JCheckBox timeLimitCheck=new JCheckBox("Only if entry emitted in the last");
	IntegerField timeSpinner=null;
	JComboBox<String> unitCombo=new DurationComboBox(true);

	private JCheckBox soundCheck=new JCheckBox("Sound");
	private JCheckBox windowFocusCheck=new JCheckBox("Window focus");
	private JCheckBox programCheck=new JCheckBox("External program");
	private JCheckBox emailCheck=new JCheckBox("E-mail");

	private JButton soundConfigButton=new JButton("...");
	private JButton programConfigButton=new JButton("...");
	private JButton emailConfigButton=new JButton("...");

	// Internal state
	private boolean confirmed=false;
	/**
	 * onComponentChanged opens a configuration editor only while this is true. Loading the alert
	 * or reshowing the dialog therefore pops no editor. The constructor and showDialog reset it to
	 * false.
	 */
	boolean initialized=false;

	/**
	 * Creates a new dialog.
	 */
	public AlertRuleEditorDialog(final JDialog owner,final Alert alert, final LogTab logFile) {
		// The owner dialog stays blocked while this modal dialog is open.
		super(owner,"Alert editor",true);
		this.alert=alert;
		this.owner=owner;
		this.logFile=logFile;

		// UI Setup
		timeLimitCheck.addItemListener(new TimeLimitListener(this));
		// One outer margin is shared by the name, entry and action panels.
		EmptyBorder blankBorder=new EmptyBorder(5,8,5,8); 
		final JPanel fixedPanel;

		// Alert name panel
		GridBagConstraints gbc;
		gbc=new GridBagConstraints(); 
		gbc.fill=GridBagConstraints.HORIZONTAL;

		fixedPanel=new JPanel();
		fixedPanel.setBorder(new CompoundBorder(blankBorder,new TitledBorder("Alert name")));
		gbc.insets=new Insets(2,6,9,6);
		UiUtils.layoutGrid(fixedPanel,new Component[]{new JLabel("Alert name: "),nameField},1,gbc);

		// Entry panel
		ButtonGroup bg=new ButtonGroup();
		// Grouping the two radios makes them exclusive, so picking one clears the other.
		bg.add(anyEntryRadio);
		bg.add(entryRadio);
		final JPanel entryPanelHolder=new JPanel(new BorderLayout());
		entryPanelHolder.setBorder(new CompoundBorder(blankBorder,
				new TitledBorder("Triggering log entry")));
		entryPanel=new FilterPanel(logFile,false);
		entryPanel.setDialog(this);
		JPanel entryOptionsPanel=new JPanel(new GridBagLayout());

		entryOptionsPanel.setBorder(new EmptyBorder(6,2,0,0));
		GridBagConstraints optionsGbc=new GridBagConstraints(); 
		optionsGbc.weightx=10;
		optionsGbc.anchor=GridBagConstraints.NORTHWEST;
		optionsGbc.fill=GridBagConstraints.NONE;
		entryOptionsPanel.add(anyEntryRadio,optionsGbc);
		optionsGbc.gridy=1;
		optionsGbc.insets=new Insets(15,0,0,0);
		entryOptionsPanel.add(entryRadio,optionsGbc); 
		optionsGbc.gridy=2;
		optionsGbc.insets=new Insets(0,0,0,0);
		optionsGbc.fill=GridBagConstraints.HORIZONTAL;
		entryOptionsPanel.add(entryPanel,optionsGbc);
		entryPanelHolder.add(entryOptionsPanel,BorderLayout.NORTH);
		anyEntryRadio.addItemListener(new AnyEntryToggleListener(this));

		timeSpinner=new IntegerField(1,5,false,false,false,false,true,null);
		JPanel timePanel=new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
		timePanel.add(timeLimitCheck);
		timePanel.add(timeSpinner);
		timePanel.add(unitCombo);
		entryPanelHolder.add(timePanel,BorderLayout.SOUTH);

		// Actions panel
		JPanel actionsPanel=new JPanel(new GridLayout(2,4));
		EmptyBorder actionsBorder=new EmptyBorder(4,4,4,10);
		soundConfigButton.setPreferredSize(new Dimension(25,20));
		soundConfigButton.addActionListener(new SoundConfigListener(this));
		programConfigButton.setPreferredSize(new Dimension(25,20));
		programConfigButton.addActionListener(new ProgramConfigListener(this));
		programCheck.setBorder(actionsBorder);
		emailConfigButton.setPreferredSize(new Dimension(25,20));
		emailConfigButton.addActionListener(new RefreshListener(this));
		emailCheck.setBorder(actionsBorder);
		JPanel soundPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		soundPanel.add(soundCheck);
		soundPanel.add(soundConfigButton);
		JPanel programPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		programPanel.add(programCheck);
		programPanel.add(programConfigButton);
		JPanel emailPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		emailPanel.add(emailCheck);
		emailPanel.add(emailConfigButton);
		gbc.insets=new Insets(2,2,2,2);
		gbc.fill=GridBagConstraints.BOTH;
		UiUtils.layoutGrid(actionsPanel,
				new Component[][]{
				{soundPanel,windowFocusCheck},{programPanel,emailPanel}},-1,gbc);
		actionsPanel.setBorder(new CompoundBorder(blankBorder,
				new TitledBorder("Action(s)")));

		// Operation panel
		okButton.setEnabled(false);
		// The OK button stays disabled until updateOkButton finds a name and an action.
		okButton.addActionListener(new MarkDirtyListener(this));
		// Each edit of the name runs the refresh runnable through a document listener.
		DocumentListener checker=GuiHelper.asDocumentListener(new AlertOkButtonRefreshRunnable(this));
		nameField.getDocument().addDocumentListener(checker);
		GuiHelper.trackBackgroundColor(nameField);

		ParserSelectionItemListener itemChecker=new ParserSelectionItemListener(this);
		soundCheck.addItemListener(itemChecker);
		windowFocusCheck.addItemListener(itemChecker);
		programCheck.addItemListener(itemChecker);
		emailCheck.addItemListener(itemChecker);
		// The "..." buttons start disabled; onComponentChanged enables each one only while its
		// check box is ticked.
		soundConfigButton.setEnabled(false);
		programConfigButton.setEnabled(false);
		emailConfigButton.setEnabled(false);

		testButton.addActionListener(new ApplyParsersListener(this));
		// initialized is false while loadFromAlert ticks the check boxes, so any
		// onComponentChanged reached then only toggles buttons.
		initialized=false;
		loadFromAlert();
		// This runs after loading, so OK reflects the loaded name and actions.
		updateOkButton();

		// One action backs both the Cancel button and the Escape key.
		final CancelAlertAction cancelAction=new CancelAlertAction(this,"Cancel");
		JButton cancelButton=new JButton(cancelAction);
		JPanel bottomPanel=new JPanel(new BorderLayout(0,0));
		JPanel testButtonPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel operationsPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		testButtonPanel.add(testButton);
		operationsPanel.add(okButton);
		operationsPanel.add(cancelButton);
		bottomPanel.add(testButtonPanel,BorderLayout.CENTER);
		bottomPanel.add(operationsPanel,BorderLayout.EAST);

		// Assemble sub-panels
		JPanel mainPanel=new JPanel(new GridBagLayout());
		// Name and actions sit in rows 0 and 2 at their natural height. The conditions go in row 1
		// and get all the extra height.
		GridBagConstraints mainPanelGbc=new GridBagConstraints(); 
		mainPanelGbc.fill=GridBagConstraints.HORIZONTAL;
		mainPanelGbc.weightx=10;
		mainPanelGbc.weighty=0;
		mainPanelGbc.gridx=0;
		mainPanelGbc.gridy=0;
		mainPanel.add(fixedPanel,mainPanelGbc);
		mainPanelGbc.gridy=2;
		mainPanel.add(actionsPanel,mainPanelGbc);

		// Provide a scrollable panel for the expressions
		mainPanelGbc.fill=GridBagConstraints.BOTH;
		mainPanelGbc.weighty=10;
		mainPanelGbc.gridy=1;
		final JScrollPane entryPanelScroll=new JScrollPane(entryPanelHolder);
		entryPanelScroll.setBorder(null);
		mainPanel.add(entryPanelScroll,mainPanelGbc);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel,BorderLayout.CENTER);
		getContentPane().add(bottomPanel,BorderLayout.SOUTH);
		okButton.setDefaultCapable(true);
		// Enter in the dialog presses OK.
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(),cancelAction);
		this.setSize(600,430);
		GuiHelper.centerWindowOn(this,owner);
		addWindowListener(new AlertEditorWindowListener(this));
	}

	/**
	 * Displays the dialog so that the user can edit an alert
	 * 
	 * @return <code>true</code> if the dialog was validated through OK, <code>false</code> if it was canceled. 
	 */
	public final boolean showDialog() {
		// Warn if this alert is currently applied to a different tab
		final List<LogTab> tabs=AlertProcessor.findContextsFor(alert);
		// A warning shows when the alert is active in any tab other than this one alone. Example:
		// active in [A] with A opened here gives no warning; active in [A, B] lists both tabs.
		if(!tabs.isEmpty()) {
			if((tabs.size()!=1) || ((tabs.get(0)!=logFile))) {
				String text="";
				for(LogTab tab:tabs) text+=tab.getDisplayName()+"\n";
				MessageDialogs.showWarning("This alert is currently active for the following opened file(s):\n\n"+text+"\nThis alert will be modified for all these files.",owner);
			}
		}
		// Both flags are reset, so reopening the same dialog starts unconfirmed and opens no
		// editors.
		this.confirmed=false;
		initialized=false;
		// For a modal dialog this call returns only after closeDialog disposes it.
		setVisible(true);

		if(this.confirmed) {
			StatesSubMenu.refreshAll(alert.conditions);
		}

		// Recent filters are shown whether the dialog was confirmed or cancelled.
		entryPanel.showRecentFilters();
		return this.confirmed;
	}

	/**
	 * Closes the dialog, with or without confirming the changes.
	 * 
	 * @param confirmed <code>true</code> to confirm all changes and return to the caller using an approval code,
	 * <code>false</code> to just return out of the dialog. 
	 */
	protected final void closeDialog(boolean confirmed) {
		this.confirmed=confirmed;
		boolean ok=true;
		if(this.confirmed) {
			// If the conditions cannot be built, the dialog stays open and unconfirmed, so the
			// user can correct them.
			ok=applyToAlert(alert);
			if(!ok) {
				// Do not close now
				this.confirmed=false;
				return;
			}
		}
		this.dispose();
	}

	/**
	 * Applies UI's values into specified <code>Alert</code> instance.
	 * 
	 * @return <code>true</code> if the UI data was applied, 
	 * <code>false</code> if the entry conditions could not be built, in which case the alert is left unchanged.
	 */
	private boolean applyToAlert(Alert alert) {
		// Everything that can fail comes before the first write to the alert. A failure therefore
		// leaves the alert wholly unchanged.
		FilterHistory history;
		try {
			List<Filter> filters=entryPanel.collectFilters();
			history=new FilterHistory(filters);

			// Special case - time limit
			if(timeLimitCheck.isSelected()) {
				// The unit's length is widened to long before multiplying, so a large count does
				// not overflow. Example: 3 units of length 60000 give a delay of 180000. An
				// unknown unit gives null, its unboxing throws, and the catch returns false.
				int intDelay=timeSpinner.getValue();
				String delayUnit=(String)unitCombo.getSelectedItem();
				int unitLength=DurationComboBox.millisByUnit.get(delayUnit);
				long delay=unitLength*(long)intDelay;
				Filter timeCondition=new Filter(true,EntryField.DATE,(byte)10,
						new Date(),true,delay);
				// The time condition is put first among the nodes.
				history.getNodes().add(0,timeCondition);
			}
		} catch(Exception e) {
			return false;
		}
		alert.name=nameField.getText();
		alert.anyEntry=anyEntryRadio.isSelected();
		alert.conditions=history;

		// Actions
		boolean sound=soundCheck.isSelected();
		// Each action is one bit, and the flags are the sum of the bits. For example, sound (1)
		// and e-mail (8) give 9. loadFromAlert reads the same four values with hasAction.
		boolean focus=windowFocusCheck.isSelected();
		boolean program=programCheck.isSelected();
		boolean email=emailCheck.isSelected();
		alert.actionFlags=0;
		if(sound) alert.actionFlags+=1;
		if(focus) alert.actionFlags+=2;
		if(program) alert.actionFlags+=4;
		if(email) alert.actionFlags+=8;
		// Settings are stored even for unticked actions, so ticking one again later finds its
		// previous settings.
		alert.actionSettings=programAction;
		alert.mailSettings=emailAction;
		alert.numericCriteria=soundAction;
		return true;
	}

	/**
	 * Initializes the dialog's values from the edited alert.
	 */
	private void loadFromAlert() {
		// Conditions and specifics
		List<Filter> filters=new ArrayList<>(alert.conditions.getNodes());

		// Try to auto-detect time condition if there is one
		timeLimitCheck.setSelected(true);
		// Ticking then unticking makes the box pass through a real deselection whatever its state
		// was, so its item listener sees it cleared before any time condition is found.
		timeLimitCheck.setSelected(false);
		Iterator<Filter> it=filters.iterator();
		while(it.hasNext()) {
			final Filter condition=it.next();
			// Any condition with a positive relative time becomes the time limit and is taken out
			// of the list given to the filter panel.
			if(condition.relativeMillis>0) {
				// The removal works on a copy of the nodes, so the alert's own condition list is
				// unchanged.
				it.remove();
				timeLimitCheck.setSelected(true);
				long millis=condition.relativeMillis;
				final Map<String,Integer> unitsByName=DurationComboBox.millisByUnit;
				final List<String> names=Arrays.asList(new String[]{"day","hour","minute","second"});
				// Units are tried from day down to second, and the first one that divides the time
				// exactly is chosen. A whole number of hours that is not a whole number of days
				// selects "hour". If no unit divides it, the box stays ticked but the count and
				// unit keep their previous values.
				for(final String name:names) {
					final int unitLength=unitsByName.get(name);
					if((millis>=unitLength) && ((millis%unitLength)==0)) {
						unitCombo.setSelectedItem(name);
						timeSpinner.setFlashEnabled(false);
						timeSpinner.setValue((int)(millis/unitLength));
						timeSpinner.setFlashEnabled(true);
						break;
					}
				}
			}
		}

		nameField.setText(alert.name);
		// Both radios are set explicitly so the group always ends with exactly one selected.
		anyEntryRadio.setSelected(alert.anyEntry);
		entryRadio.setSelected(!alert.anyEntry);
		entryPanel.setFilters(filters);

		// Actions
		soundCheck.setSelected(alert.hasAction((byte)1));
		windowFocusCheck.setSelected(alert.hasAction((byte)2));
		programCheck.setSelected(alert.hasAction((byte)4));
		emailCheck.setSelected(alert.hasAction((byte)8));

		// These are the alert's own objects. configureSound and configureEmail edit clones of
		// them, so a cancelled editor changes nothing.
		soundAction=alert.numericCriteria;
		programAction=alert.actionSettings;
		emailAction=alert.mailSettings;
	}

	final void updateOkButton() {
		// OK needs a name that is not blank and at least one ticked action.
		okButton.setEnabled(!nameField.getText().trim().isEmpty());
		if(!soundCheck.isSelected() && !windowFocusCheck.isSelected() &&
				!programCheck.isSelected() && !emailCheck.isSelected()) okButton.setEnabled(false);
	}

	final boolean configureSound() {
		// The clone receives the edits, and it replaces soundAction only when the editor returns
		// true.
		NumericCriteria actionCriteria=(NumericCriteria)soundAction.clone();
		SoundAlertEditor editor=new SoundAlertEditor(this,actionCriteria);
		boolean ok=editor.edit();
		if(ok) {
			// Commit changes
			soundAction=actionCriteria;
		}
		return ok;
	}
	
	final boolean configureProgram() {
		AppEditorDialog appDialog=new AppEditorDialog(this,true);
		// A non-null result replaces programAction; null leaves it as it was and returns false.
		ActionSettings uiAction=(ActionSettings)appDialog.edit(programAction);
		if(uiAction!=null) {
			programAction=uiAction;
			return true;
		}
		return false;
	}
	
	final boolean configureEmail() {
    	// This works like configureSound: edits go to a clone, which is kept only when the editor
    	// returns true.
    	MailSettings actionSettings=(MailSettings)emailAction.clone();
    	MailAlertEditorDialog editor=
    		new MailAlertEditorDialog(this,actionSettings);
    	boolean ok=editor.showDialog();
    	if(ok) {
    		// Commit changes
    		emailAction=actionSettings;
    	}
    	return ok;
	}

	protected final void onComponentChanged(Object w) {
		// Ticking an action box while the dialog is shown and initialized opens that action's
		// editor at once. Cancelling the editor unticks the box again, so no action is left ticked
		// without confirmed settings.
		if(w==this.soundCheck) {
			soundConfigButton.setEnabled(soundCheck.isSelected());
			if(soundCheck.isSelected() && isVisible() && initialized) {
				if(!configureSound()) soundCheck.setSelected(false);
			}
		} else if(w==this.programCheck) {
			programConfigButton.setEnabled(programCheck.isSelected());
			if(programCheck.isSelected() && isVisible() && initialized) {
				if(!configureProgram()) programCheck.setSelected(false);
			}
		} else if(w==this.emailCheck) {
			emailConfigButton.setEnabled(emailCheck.isSelected());
			if(emailCheck.isSelected() && isVisible() && initialized) {
				if(!configureEmail()) emailCheck.setSelected(false);
			}
		}
	}

	/**
	 * Runs the configured actions once, on a sample log entry.
	 */
	final void testActions() {
		// A temporary alert is filled from the current widgets, so testing never modifies the
		// edited alert.
		Alert testAlert=new Alert();
		applyToAlert(testAlert);
		LogEntry entry=new LogEntry();
		entry.setMessage("Test message");
		entry.setDate("Test date");
		entry.setEmitter("Test emitter");
		entry.setLevel("TestLevel");
		entry.setUserDefinedFields(new HashMap<>());
		// The sample entry and file path only need to look like real data for the actions to use
		// them.
		String path=LogMX.getInstallDir()+"TestFile";
		// A stand-in source takes no tab index (the tabs are looked up by index)
		LogTab source=ContextFactory.getDefaultConfiguration();
		source.setType(TabType.TYPE_FILE);
		source.setUrl(path);
		// Action failures show their own detail; any other exception shows its full stack trace.
		try {
			AlertProcessor.runAlertActions(testAlert,entry,source);
			MessageDialogs.showInfo("Alert actions(s) successfully processed.",this);
		} catch(AlertActionException e) {
			e.printStackTrace();
			MessageDialogs.showWarning(e.getDetail(),this);
		} catch(Exception e) {
			e.printStackTrace();
			MessageDialogs.showWarning("Error occurred. Here is the full call stack to help you debugging:\n\n"+AppUtils.stackTraceOf(e),this);
		}
	}
}
