package unnamed;

/**
 *  Assistant window main thread.
 */
final class AssistantThread extends Thread
{
	  private ShowAssistantTask task;
		
		
		/**
		 * 	Create main thread.
		 *
		 *	@param task task parent
		 *	@param name thread name
		 */
		AssistantThread(ShowAssistantTask task, String name)
		{
				super(name);
					this.task = task;
		}

		
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void run()
    {
            // Only created for its constructor side effects; the reference is unused.
            @SuppressWarnings("unused")
						FirstUseTipsDialog driver = new FirstUseTipsDialog(task.owner.owner.actionHandler);
    }
}
