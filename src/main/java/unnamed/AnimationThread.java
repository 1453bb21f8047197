package unnamed;

/**
 * Fades the dialog logo in and out in a loop; stopAnimation ends it, and pause holds full opacity.
 */
final class AnimationThread extends Thread {

	private boolean running;
	private boolean paused;
	private final Object lock;
	
	private AboutDialog2 owner;


	public AnimationThread(AboutDialog2 owner) {
		super( "LogMX_AnimThread" );

		this.running = true;
		this.paused = false;
		this.lock = new Object();
		this.owner = owner;
	}


	@Override
	public final synchronized void run() {
		// Set initial values.
		float alpha = 0f;
		float step = 0.01f;
		// 0.01 every 8 ms takes about 0.8 seconds per full fade.
		int sleepTime = 8;
		// Loop while running.
		while ( this.running ) {
			// Fade the logo in and out within the interval 0 - 1.
			owner.logoPanel.setAlpha( alpha );
			owner.logoPanel.repaint();
			alpha += step;
			if ( alpha > 1f ) {
				step = -step;
				alpha = 1f;
				// The 2000 ms sleep applies once, then resets to 8.
				sleepTime = 2000; // Leave logo at full opacity for 2 seconds.
			}
			else if ( alpha < 0f ) {
				step = -step;
				alpha = 0f;
			}
			// Sleep.
			try {
				sleep( sleepTime );
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Adjust sleep time back.
			sleepTime = 8;
			// If in 'Pause' mode set logo alpha to 1.0 and wait for the thread to be resumed.
			if ( this.paused ) {
				try {
					owner.logoPanel.setAlpha( 1f );
					owner.logoPanel.repaint();
					synchronized ( this.lock ) {
						// Blocks until resumeAnimation notifies; stopAnimation alone cannot end
						// this wait.
						this.lock.wait();
					}
					this.paused = false;
					alpha = 1f;
					// Switch to a decrementing step.
					step = -Math.abs( step );
				}
				catch (InterruptedException e) {
					// Ignore.
				}
			}
		}
	}
	
	/**
	 * Stop the thread from continuing running.
	 */
	public final void stopAnimation() {
		this.running = false;
	}

	/**
	 * Requests the animation to pause with the logo fully visible until it is resumed.
	 */
	public final void pauseAnimation() {
		// Repeated mouse moves over the logo call this often; later calls change nothing.
		if ( this.paused ) {
			return;
		}
		this.paused = true;
	}
    
	/**
	 * Resume the thread.  Note the same thread is resumed, it doesn't get created and launched
	 * all over again.  It is woken up from the wait done while paused.
	 */
	public final void resumeAnimation() {
		synchronized ( this.lock ) {
			// With no pause requested there is no waiting thread to wake.
			if ( !this.paused ) {
				return;
			}
	        // Wake up.
	        this.lock.notifyAll();
		}
	}
}
