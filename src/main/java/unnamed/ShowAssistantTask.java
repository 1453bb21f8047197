package unnamed;

/**
 *  Task used to display assistant window.
 */
final class ShowAssistantTask implements Runnable
{
		final FirstUseTipsAction owner;
		
		
		/**
		 * 	Create task.
		 *
		 *	@param action parent action
		 */
		ShowAssistantTask(FirstUseTipsAction action)
		{
				super();
					this.owner = action;
		}
	
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void run()
    {
    		// Runs on a named thread so the window's start does not block the event thread.
    		Thread t = new AssistantThread(this, "LogMX_AssistantWindow");
    		t.start();
    }
}
