package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.util.Date;
import java.util.List;

/**
 * Computes the elapsed time between selected log entries.
 */
public final class TabManager 
{
    /**
     * Created on first use and bound to the main frame that exists at that moment.
     */
    private static TabManager instance = null;
    private MainFrame owner = null;


    /**
     * Private constructor. Use getInstance() to obtain the only instance.
     */
    private TabManager(MainFrame owner)
    {
        this.owner = owner;
    }

    
    /**
     * Unique instance of the manager.
     * 
     * @return unique instance of the manager.
     */
    public static TabManager getInstance()
    {
        if (instance == null)
        {
            instance = new TabManager(MainFrame.getInstance());
        }

        return instance;
    }


    /**
     * Computes the time period between the first and last selected entries
     * (or between the only selected entry and now), and displays the result.
     */
    public final void showElapsedTime()
    {
        LogTab tab = this.owner.getCurrentTab();

        try
        {
            List<LogEntry> selection = tab.getLogTable().getSelectedEntries();
            
            // An empty selection is reported through the same error dialog as every other failure.
            if (selection.size() <= 0)
            {
                throw new Exception("Invalid selection");
            }
 
            final LogEntry firstEntry = selection.get(0);
            LogEntry secondEntry = null;
            
            if (selection.size() >= 2)
            {
                // With two or more entries only the first and last selected are compared; entries
                // in between are ignored.
                secondEntry = selection.get(selection.size() - 1);
            }
            
            // Compute the elapsed time between two entries:
            final LogFileParser parser1 = tab.getParser(firstEntry);
            final LogFileParser parser2 = tab.getParser(secondEntry);

            {
                final LogEntry entry1 = firstEntry;
                final LogEntry entry2 = secondEntry;                
                final LogFileParser parser = parser1;
    
                Date absoluteDate1 = null;
                Date absoluteDate2 = null;
                
                if( entry2 != null )
                {
                    // If either entry has no date, both dates stay null and the check below
                    // reports the failure.
                    if (entry1.getDate() != null && entry2.getDate() != null)
                    {
                        // Obtain the two dates: (note that ones of the dates can be null
                        // if the entry can't be parsed)
                        if (parser == parser2)
                        {
                            // With one parser for both entries, relative dates are preferred;
                            // absolute dates are used only when the first entry has no relative
                            // date.
                            absoluteDate1 = parser.getRelativeEntryDate(entry1);
            
                            if (absoluteDate1 != null)
                            {
                                // A null second relative date is not retried as an absolute date;
                                // the null check below rejects it.
                                absoluteDate2 = parser.getRelativeEntryDate(entry2);
                            }
                            else
                            {
                                // No relative date available. We will try to fetch the absolute
                                // values:
                                absoluteDate1 = parser.getAbsoluteEntryDate(entry1);
                                absoluteDate2 = parser.getAbsoluteEntryDate(entry2);
                            }
                        }
                        else
                        {
                            // Entries from different parsers, as in merged files, can only be
                            // compared through absolute dates.
                            absoluteDate1 = parser1.getAbsoluteEntryDate(entry1);
                            absoluteDate2 = parser2.getAbsoluteEntryDate(entry2);
        
                            if (absoluteDate1 == null)
                            {
                                throw new Exception("Parser [" + parser1.getDescriptionForUser() + "]\ncouldn't give two ABSOLUTE dates which are required for merged files.");
                            }
        
                            if (absoluteDate2 == null)
                            {
                                throw new Exception("Parser [" + parser2.getDescriptionForUser() + "] couldn't give two ABSOLUTE dates which are required for merged files.");
                            }
                        }
                    }
                }
                else
                {
                    // Only one entry selected:
                    absoluteDate1 = parser1.getAbsoluteEntryDate(entry1);
                    
                    if (absoluteDate1 == null)
                    {
                        throw new Exception("This file format (" + parser1.getDescriptionForUser() + ")\ndoesn't handle absolute dates (no day/month/year specified in file).");
                    } 
                    
                    // A single selected entry is measured against the current time.
                    absoluteDate2 = new Date();
                }
                
    
                // At this point, absoluteDate1 and absoluteDate2 are the two dates
                // used to compute the elapsed time. At least ONE of these two date can be
                // null if the entry couldn't be parsed.
                if (absoluteDate1 == null || absoluteDate2 == null)
                {
                    throw new Exception("Parser [" + parser.getDescriptionForUser() + "]\ncouldn't give two dates.");
                }

                // Order the two dates:
                Date older;
                Date newer;
                // Ordering the dates keeps the duration non-negative whatever the selection order:
                // 10:00:05 and 10:00:02 give 3000 ms.
                if (absoluteDate1.after(absoluteDate2))
                {
                    older = absoluteDate2;
                    newer = absoluteDate1;
                }
                else
                {
                    older = absoluteDate1;
                    newer = absoluteDate2;
                }

                // Compute the duration:
                long time = newer.getTime() - older.getTime();
                String duration = AppUtils.formatDurationDetailed(time);
                String tag = "Elapsed time between entries";
                if( selection.size() == 1 ) {
                    // The single-entry label reads the absolute date again; it was already found
                    // to be non-null above.
                    tag = "Elapsed time since selected entry ("+parser1.getAbsoluteEntryDate(firstEntry)+")";
                }
                MessageDialogs.showInfoHtml(tag+": <BR>"+"<B>"+duration+"</B>", this.owner);
            }
        }
        catch (Exception e)
        {
            // Parser exceptions, the empty selection and missing dates all end in this one dialog
            // showing the exception message.
            MessageDialogs.showError("Unable to compute elapsed time:\n" + e.getMessage(), this.owner);
        }
    }
}
