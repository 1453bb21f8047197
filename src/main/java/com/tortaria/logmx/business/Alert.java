package com.tortaria.logmx.business;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.util.MessageDialogs;
import unnamed.FilterHistory;
import unnamed.MainFrame;

/**
 * Represents a notification that shall be triggered when a condition is met.
 */
public final class Alert {
    /** Whether any entry may invoke alert */
    public boolean anyEntry = false;
    
    /** Condition that shall be met */
    public FilterHistory conditions = new FilterHistory(new ArrayList<>());
    
    /** Flag indicated whether the alert is enabled or not */
    public boolean enabled = false;
    
    /** Alert name */
    public String name = "";
    
    /** What shall happen when alert if triggered (see ACTION_FLAG_* for possible values) */
    public byte actionFlags = ACTION_FLAG_NONE;
    
    private boolean sorted = false;
    
    public NumericCriteria numericCriteria = new NumericCriteria();
    
    /** Actions settings */
    public ActionSettings actionSettings = new ActionSettings();
    public MailSettings mailSettings = new MailSettings();
    
    /** No action is performed when alert is triggered */
    public static final byte ACTION_FLAG_NONE = 0;
    
    /** A sound is played when alert is triggered */
    public static final byte ACTION_FLAG_SOUND = 1;
    
    /** Log file tab is selected when alert is triggered */
    public static final byte ACTION_FLAG_FOCUS = 2;
    
    /** External program is launched when alert is triggered */
    public static final byte ACTION_FLAG_PROGRAM = 4;
    
    /** An E-mail is sent when alert is triggered */
    public static final byte ACTION_FLAG_MAIL = 8;

    /**
	 * Constructs an empty Alert
	 */
	public Alert() {
		// do nothing
	}

	/**
	 * Constructs an Alert with passed parameters
     * @param conditions0 Alert's conditions
     * @param name0 Alert's name
     * @param actionFlags0 Alert's action flags (see ACTION_FLAG_* for possible values)
	 */
	public Alert(FilterHistory conditions0, String name0, byte actionFlags0) {
		// init
    	conditions = conditions0;
    	name = name0;
        // The passed flags define which actions the alert performs.
        actionFlags = actionFlags0;
		}
	/**
	 * @return Target representation (general description, followed by each action)
	 */
	public final String getTargetDescription() {
		if (anyEntry) {
			return "On any entry";
		}
		
		return conditions.getKey();
	}
	
	/**
	 * Returns the '+' separated list of actions specified for that alert
	 * @return '+' separated list of actions specified for that alert
	 */
	public final String getActionDescription() {
		// create action description according to flags value
		if (actionFlags == ACTION_FLAG_NONE) {
			return "(no action)";
		} else {
			// iterate through possible actions
			String description = "";
			// Actions are listed in flag order, so flags 5 give "sound+program".
			if ((hasAction(ACTION_FLAG_SOUND)) ) {
				description += "sound+";
			}
			if ((hasAction(ACTION_FLAG_FOCUS))) {
				description += "focus+";
			}
			if ((hasAction(ACTION_FLAG_PROGRAM))) {
				description += "program+";
			}
			if ((hasAction(ACTION_FLAG_MAIL))) {
				description += "mail+";
			}
			
			// remove trailing '+' and return description
			return description.substring(0, description.length() - 1);
		}
	}

	/**
	 * Returns true if alert has action indicated by passed parameter
	 * @param action Action to check
	 * @return true if alert has action indicated by passed parameter
	 */
	public final boolean hasAction(byte action) {
		// Bit test: flags 3 contain SOUND (1) and FOCUS (2) but not PROGRAM (4).
		if ((actionFlags & action) != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the list of alerts named according to passed list of strings.<br/>
	 * If one of the specified alert name does not exist, a warning is displayed and that name is skipped.
	 * @param alertNames0 List of alerts names
	 * @return the list of alerts
	 */
	public static List<Alert> findByNames(List<String> alertNames0) {
		// retrieve all available alerts
		final List<Alert> alerts = AppOptions.alerts;
		final List<Alert> ret;
		
		// initialize return list
		ret = new ArrayList<Alert>(alertNames0.size());
		
		// for each alert name, find Alert and add it to our list
		for (String currentAlertName: alertNames0) {
			// iterate through all alerts, adding each one with the required name
			boolean found = false;
			// Every alert with a matching name is added, so duplicate names yield several entries,
			// and a null alert is skipped.
			for (Alert alert: alerts) {
				if ((alert != null) && currentAlertName.equals(alert.name)) {
					found = true;
					ret.add(alert);
				}
			}
			
			// if required one was not found, issue warning
			if (!found) {
				MessageDialogs.showWarning("Unlnown alert \"" + currentAlertName + "\" please (re)create it in \"Options\" > \"Alerts\"", 
						MainFrame.getInstance());
			}
		}
		
		// all alerts retrieved
		return ret;
	}
	
	/**
	 * Provides a string representation (for serialization)
	 * @return The string representation
	 */
	@Override
	public final String toString() {
		final List<String> items;
		final String super0;
		
		// build super representation
	    items = Arrays.asList(name, enabled + "", conditions.toString(), actionFlags + "",
	            actionSettings.program, actionSettings.arguments,
	            actionSettings.directory, 
	            mailSettings.to, mailSettings.cc, mailSettings.bcc, mailSettings.subject, 
	            mailSettings.message, numericCriteria.useDefaultSound ? "" : numericCriteria.soundFile);
		// The item order defines the serialized layout, so reordering breaks reading saved alerts.
		super0 = ConfigCodec.joinEscaped(items);
		
		// return up to date representation
		return super0;
	}
	
	/**
	 * Provides a copy of that alert
	 * @return A copy of that alert
	 */
	@Override
    public final Object clone() {
    	// init
    	final Alert alert;
    	alert = new Alert();
    	
    	// copy members
    	alert.name = name;
    	alert.anyEntry = anyEntry;
    	// Conditions and settings are cloned, so editing the copy leaves the original unchanged.
    	alert.conditions = (FilterHistory) conditions.clone();
    	alert.actionFlags = actionFlags;
    	alert.actionSettings = (ActionSettings) this.actionSettings.clone();
    	alert.mailSettings = (MailSettings) this.mailSettings.clone();
    	alert.numericCriteria = (NumericCriteria) this.numericCriteria.clone();
    	alert.sorted = this.sorted;
    	alert.enabled = this.enabled;
    	
    	// return alert copy
    	return alert;
    }
}
