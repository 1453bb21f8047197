package com.tortaria.logmx.util;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import unnamed.MXLookAndFeel;

/**
 * Installs the look and feel of the application.
 */
public final class LookAndFeelSetup {

	private LookAndFeelSetup() {
	}

	/**
	 * Installs the application look and feel, on the event dispatch thread, and applies it to the
	 * windows already shown. Does nothing if it is already installed.
	 */
	public static void install() {
		// Checked on the calling thread, so later calls return at once.
		if (UIManager.getLookAndFeel() instanceof MXLookAndFeel) {
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				MXLookAndFeel lookAndFeel = MXLookAndFeel.getInstance();
				lookAndFeel.install();
				try {
					UIManager.setLookAndFeel(lookAndFeel);
				}
				catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
					return;
				}
				// Windows already created keep their old UI delegates until updated.
				for (Window window : Window.getWindows()) {
					SwingUtilities.updateComponentTreeUI(window);
				}
			}
		};
		// invokeAndWait throws when called from the event dispatch thread, so the task runs
		// directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		}
		else {
			try {
				SwingUtilities.invokeAndWait(task);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
