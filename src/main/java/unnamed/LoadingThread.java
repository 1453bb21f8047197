/*
 * Background thread that shows a loading message for the given label. It then polls the frame's
 * load tracker under the load lock every 100 ms, copying its progress into the progress display.
 * Polling stops once the tracker is inactive or the thread is interrupted.
 */
package unnamed;

final class LoadingThread extends Thread {
	
	private MainFrame frame;
	private String label;

	LoadingThread(final MainFrame frm, final String uid, final String lbl) {
		super(uid);
		
		frame = frm;
		label = lbl;
	}

	@Override
	public final void run() {
		frame.statusBar.setMessage("Loading " + label + "..."); //$NON-NLS-1$ //$NON-NLS-2$
		
		while ( true ) {
			synchronized(MainFrame.loadLock) {
				if ( frame.loadTracker.isActive() == false ) {
					break;
				}
				
				frame.loadProgress.setProgress(frame.loadTracker.getProgress());
			}
			
			try {
				Thread.sleep(100);
			}
			catch ( final InterruptedException e ) {
				break;
			}
		}
	}

}
