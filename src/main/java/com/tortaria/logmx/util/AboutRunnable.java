package com.tortaria.logmx.util;

import unnamed.AboutDialog2;
import unnamed.MainFrame;

/** Implementation of the action to do when the Application About handler is called. */
final class AboutRunnable implements Runnable {
  
  /**
   * Called through SwingUtilities.invokeLater, so it runs on the Swing event thread.
   */
  @Override
  public final void run() {
    new AboutDialog2(MainFrame.getInstance());
  }
}
