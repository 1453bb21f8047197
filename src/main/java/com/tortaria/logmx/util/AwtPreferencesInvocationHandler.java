/*
 * Dynamic-proxy handler for the Preferences handler interface: only a handlePreferences call with
 * one PreferencesEvent parameter queues the stored action on the Swing event thread.
 */
package com.tortaria.logmx.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

final class AwtPreferencesInvocationHandler implements InvocationHandler {

  private Runnable action;
  
  AwtPreferencesInvocationHandler(Runnable action) {
    this.action = action;
  }
  
  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (!method.getName().equals("handlePreferences"))
      return null;

    Class<?>[] parms = method.getParameterTypes();
    if (parms.length != 1)
      return null;

    if (parms[0].getName().equals("java.awt.desktop.PreferencesEvent")) {
      // invokeLater returns at once, and the action runs afterwards on the event thread.
      SwingUtilities.invokeLater(action);
    }

    return null;
  }

}
