/*
 * Runs for the Preferences action: resets the options dialog's change flags.
 */
package com.tortaria.logmx.util;

import unnamed.OptionsDialog;

final class PreferencesRunnable implements Runnable {

  @Override
  public final void run() {
    OptionsDialog.getInstance().resetChangeFlags();
  }

}
