/*
 * Runs the actions of one alert on a thread of its own and reports the outcome through the
 * AlertDispatcher singleton. On success the session's entry counter is incremented and dispatch
 * gets 1 with no comment. An AlertActionException or any other Exception instead dispatches 2 with
 * a message and prints the stack trace, leaving the counter unchanged.
 */
package unnamed;

import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.AppUtils;

import java.util.logging.Level;

final class ProcessFileThread extends Thread
{
  // fields
  private LogEntry settings;

  private Alert logFile;

  private LogTab session;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  ProcessFileThread(String string, Alert logFile, LogTab session, 
    LogEntry settings)
  {
    super(string);

    this.logFile = logFile;
    this.session = session;
    this.settings = settings;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Runs the alert actions and reports the result.
     */
  public final void run()
  {
    // Checking isLoggable first avoids building the message string when FINE is off.
    if (AlertProcessor.log.isLoggable(Level.FINE))
    {
      AlertProcessor.log.fine("process " + logFile.actionFlags);
    }

    AlertDispatcher dispatcher = AlertDispatcher.getInstance();
    // The counter is fetched before the try, so a failure here is not reported through dispatch.
    EntryCounter counter = session.getContext().getEntryCounter();

    try
    {
      // run different alert actions
      AlertProcessor.runAlertActions(logFile, settings, session);

      // Reached only when runAlertActions returns normally.
      counter.increment();
      dispatcher.dispatch(session, logFile, settings, 
        1, null);
    }
    catch (AlertActionException e)
    {
      // Action failures report the exception's own message, which may be null.
      String comments = e.getMessage();
      dispatcher.dispatch(session, logFile, settings, 
        2, comments);
      e.printStackTrace();
    }
    catch (Exception e)
    {
      // Other exceptions are described by AppUtils.describeError. Errors, which are not
      // Exceptions, are not caught here.
      String comments = AppUtils.describeError(e);
      dispatcher.dispatch(session, logFile, settings, 
        2, comments);
      e.printStackTrace();
    }
  }
}
