package com.tortaria.logmx.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

// The InvocationHandler to handle the MacOS X About handler callback: it runs
// the given action on the Swing event thread.
final class MacAboutInvocationHandler implements InvocationHandler {

  private Runnable action;
  
  MacAboutInvocationHandler(Runnable action) {
    this.action = action;
  }

  /**
   * The proxy routes every interface call here. Only handleAbout taking one AppEvent$AboutEvent
   * queues the action on the event thread; the callback returns at once.
   */
  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (!method.getName().equals("handleAbout"))
      return null;

    Class<?>[] parms = method.getParameterTypes();
    if (parms.length != 1)
      return null;

    if (parms[0].getName().equals("com.apple.eawt.AppEvent$AboutEvent")) {
      SwingUtilities.invokeLater(action);
    }

    return null;
  }
}
