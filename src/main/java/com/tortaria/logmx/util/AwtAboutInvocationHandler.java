/*
 * Dynamic-proxy handler for the About handler interface: only a handleAbout call with one
 * AboutEvent parameter queues the stored action on the Swing event thread.
 */
package com.tortaria.logmx.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

final class AwtAboutInvocationHandler implements InvocationHandler {

  private Runnable action;
  
  AwtAboutInvocationHandler(Runnable action) {
    this.action = action;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (!method.getName().equals("handleAbout"))
      return null;

    Class<?>[] parms = method.getParameterTypes();
    if (parms.length != 1)
      return null;

    // Matching by class name needs no compile-time reference to the event type.
    if (parms[0].getName().equals("java.awt.desktop.AboutEvent")) {
      SwingUtilities.invokeLater(action);
    }

    return null;
  }

}
