/*
 * Dynamic-proxy handler for the Apple Preferences handler interface: only a one-parameter
 * handlePreferences call taking the Apple PreferencesEvent queues the stored action on the Swing
 * event thread.
 */
package com.tortaria.logmx.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

final class MacPreferencesInvocationHandler implements InvocationHandler {

  private Runnable action;
  
  MacPreferencesInvocationHandler(Runnable action) {
    this.action = action;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (!method.getName().equals("handlePreferences"))
      return null;

    Class<?>[] parms = method.getParameterTypes();
    if (parms.length != 1)
      return null;

    // The $ is the binary-name separator for PreferencesEvent nested inside AppEvent.
    if (parms[0].getName().equals("com.apple.eawt.AppEvent$PreferencesEvent")) {
      SwingUtilities.invokeLater(action);
    }

    return null;
  }
  
}
