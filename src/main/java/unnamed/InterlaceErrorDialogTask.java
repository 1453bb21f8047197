/*
 * Runnable that shows the collected interlacing errors as a warning dialog over the given frame.
 */
package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

/**
 * Shows the errors met while interlacing merged entries.
 */
final class InterlaceErrorDialogTask implements Runnable {

	private final MainFrame frame;
	private final StringBuilder message;

	InterlaceErrorDialogTask(MainFrame frame, StringBuilder message) {
		this.frame = frame;
		this.message = message;
	}

	@Override
	public final void run() {
		// The builder is turned into text only when run, so anything appended until then is
		// included.
		MessageDialogs.showWarning(message.toString(), frame);
	}
}
