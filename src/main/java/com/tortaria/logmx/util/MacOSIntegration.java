package com.tortaria.logmx.util;

import java.awt.Desktop;
import java.awt.Image;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
* Helper methods used to set the dock icon, the quit strategy and the
* About/Preferences handlers.
* <p>
* All the platform classes are looked up by reflection, and any failure
* is silently ignored.
*/
@SuppressWarnings(value = {"unchecked"})
public final class MacOSIntegration {
  
  /** The singleton MacOS X Application instance for the whole JVM.  */
  private static Object macApplication = null;

  /** Our helper reference to the MacOS X Application class */
  private static Class<?> applicationClass = null;

  // Set to 'true' if the running Java version is >= Java 9, 'false' otherwise.
  private static Boolean java9OrLater = null;
  
  // Initialize java9OrLater the 1st time it's used, and then reuse the 
  // same 'Boolean' instance so this value is read only once in the app.
  private static boolean isJava9OrLater() {
    // Not synchronized, so concurrent first calls may each compute the value; both get the same
    // result.
    if (java9OrLater == null) {
      java9OrLater = AppUtils.getJavaMajorVersion() >= 9;
    }
    return java9OrLater;
  }
  
  // Sets the dock or taskbar icon to GuiHelper.logo128Image. Does nothing when the
  // LogMXMacOSNativeApp system property is exactly "true", or on Windows. Every other failure is
  // swallowed.
  public static void setDockIcon() {
    // Only show the LogMX icon in the dock if LogMX is not natively integrated in MacOSX
    String property = System.getProperty("LogMXMacOSNativeApp");
    if ((property != null) && property.equals("true")) {
      return;
    }
    
    // Disable setDockIcon under Windows
    if (AppUtils.isWindows()) {
      return;
    }
    
    try {
      // java.awt.Taskbar only exists from Java 9, so it is reached by reflection; a direct
      // reference would fail to link on Java 8.
      if (isJava9OrLater()) {
        Class<?> taskbarClass = Class.forName("java.awt.Taskbar");
        Method getTaskbarMethod = taskbarClass.getMethod("getTaskbar");
        Method setIconImageMethod = taskbarClass.getMethod("setIconImage", Image.class);
        // getTaskbar throws UnsupportedOperationException where no taskbar is supported; the catch
        // below absorbs it.
        Object taskbar = getTaskbarMethod.invoke(null);
        if (taskbar != null) {
          setIconImageMethod.invoke(taskbar, GuiHelper.logo128Image);
        }
      }
      else {
        // Before Java 9 the com.apple.eawt classes exist only on Apple JVMs; elsewhere this throws
        // ClassNotFoundException. It also initializes macApplication, so it must run before the
        // invoke.
        Method setDockIconImageMethod = getApplicationMethod("setDockIconImage", Image.class);
        setDockIconImageMethod.invoke(macApplication, GuiHelper.logo128Image);
      }
    } 
    catch (Exception e) {
      // Ignored: the dock icon is optional
    }
  }

  // Requests the CLOSE_ALL_WINDOWS quit strategy through whichever API this Java version has, then
  // always sets the apple.eawt.quitStrategy property too.
  public static void setQuitStrategy() {
    try {
      if (isJava9OrLater()) {
        Class<?> quitStrategyClass = Class.forName("java.awt.desktop.QuitStrategy");
        Desktop desktopInstance = Desktop.getDesktop();
        Class<?> desktopClass = desktopInstance.getClass();
        Method setQuitStrategyMethod = desktopClass.getMethod("setQuitStrategy", quitStrategyClass);
        // The enum constant is fetched by name; an unknown name makes valueOf throw, which is
        // absorbed below and leaves only the system property set.
        Object valueOfInstance = quitStrategyClass.getMethod("valueOf", String.class).invoke(null, "CLOSE_ALL_WINDOWS");
        setQuitStrategyMethod.invoke(desktopInstance, valueOfInstance);
      }
      else {
        Class<?> quitStrategyClass = Class.forName("com.apple.eawt.QuitStrategy");
        Method setQuitStrategyMethod = getApplicationMethod("setQuitStrategy", quitStrategyClass);
        Object valueOfInstance = quitStrategyClass.getMethod("valueOf", String.class).invoke(null, "CLOSE_ALL_WINDOWS");
        setQuitStrategyMethod.invoke(macApplication, valueOfInstance);
      }
    } 
    catch (Exception e) {
      // Ignored: the system property below is set anyway
    }

    // Also set the quit strategy through the system property
    System.setProperty("apple.eawt.quitStrategy", "CLOSE_ALL_WINDOWS");    
  }

  // Installs AboutRunnable as the About menu handler. Nothing is installed if the proxy cannot be
  // built or the platform lacks the API.
  public static void setAboutHandler() {
    Runnable action = new AboutRunnable();
    
    try {
      if (isJava9OrLater()) {
        Class<?> aboutHandlerClass = Class.forName("java.awt.desktop.AboutHandler");
        Object aboutHandlerProxy = createAwtAboutProxy(action);
        // Null means the handler interface could not be loaded; the create method already printed
        // why.
        if (aboutHandlerProxy != null) {
          Method setAboutHandlerMethod = Desktop.class.getMethod("setAboutHandler", aboutHandlerClass);
          // Desktop.getDesktop throws where desktop integration is unsupported, such as headless
          // mode; caught below.
          setAboutHandlerMethod.invoke(Desktop.getDesktop(), aboutHandlerProxy);
        }
      }
      else {
        Class<?> aboutHandlerClass = Class.forName("com.apple.eawt.AboutHandler");
        Object aboutHandlerProxy = createAboutProxy(action);
        if (aboutHandlerProxy != null) {
          Method setAboutHandlerMethod = getApplicationMethod("setAboutHandler", aboutHandlerClass);
          setAboutHandlerMethod.invoke(macApplication, aboutHandlerProxy);
        }
      }
    } 
    catch (Exception e) {
      // Ignored: the About handler is optional
    }
  }
  
  // Same structure as setAboutHandler, for the Preferences menu item, running PreferencesRunnable.
  public static void setPreferencesHandler() {
    Runnable action = new PreferencesRunnable();
    
    try {
      if (isJava9OrLater()) {
        Class<?> preferencesHandlerClass = Class.forName("java.awt.desktop.PreferencesHandler");
        Object preferencesHandlerProxy = createAwtPreferencesProxy(action);
        if (preferencesHandlerProxy != null) {
          Method setPreferencesHandlerMethod = Desktop.class.getMethod("setPreferencesHandler", preferencesHandlerClass);
          setPreferencesHandlerMethod.invoke(Desktop.getDesktop(), preferencesHandlerProxy);
        }
      }
      else {
        Class<?> preferencesHandlerClass = Class.forName("com.apple.eawt.PreferencesHandler");
        Object preferencesHandlerProxy = createApplePreferencesProxy(action);
        if (preferencesHandlerProxy != null) {
          Method setPreferencesHandlerMethod = getApplicationMethod("setPreferencesHandler", preferencesHandlerClass);
          setPreferencesHandlerMethod.invoke(macApplication, preferencesHandlerProxy);
        }
      }
    } 
    catch (Exception e) {
      // Ignored: the Preferences handler is optional
    }
  }

  // Builds a com.apple.eawt.AboutHandler proxy that runs the action on the Swing event thread.
  // Returns null, after printing the stack trace, if the interface is unavailable.
  private static Object createAboutProxy(Runnable action) {
    Object aboutProxy = null;

    // The handler interface is looked up at runtime, so it is implemented with a dynamic proxy
    try {
      Class<?> aboutHandlerClass = Class.forName("com.apple.eawt.AboutHandler");
      InvocationHandler invocationHandler = new MacAboutInvocationHandler(action);
      Class<?>[] classes = new Class[] { aboutHandlerClass };
      // The proxy is defined in the interface's own loader, which is sure to see that interface.
      ClassLoader classLoader = aboutHandlerClass.getClassLoader();
      aboutProxy = Proxy.newProxyInstance(classLoader, classes, invocationHandler);
    } 
    catch (Exception e) {
      e.printStackTrace();
    }

    return aboutProxy;
  }

  // Same as createAboutProxy, for java.awt.desktop.AboutHandler.
  private static Object createAwtAboutProxy(Runnable action) {
    Object aboutProxy = null;

    // The handler interface is looked up at runtime, so it is implemented with a dynamic proxy
    try {
      Class<?> aboutHandlerClass = Class.forName("java.awt.desktop.AboutHandler");
      InvocationHandler invocationHandler = new AwtAboutInvocationHandler(action);
      Class<?>[] classes = new Class[] { aboutHandlerClass };
      ClassLoader classLoader = aboutHandlerClass.getClassLoader();
      aboutProxy = Proxy.newProxyInstance(classLoader, classes, invocationHandler);
    } 
    catch (Exception e) {
      e.printStackTrace();
    }

    return aboutProxy;
  }
  
  // Builds the com.apple.eawt.PreferencesHandler proxy; null if that interface cannot be loaded.
  private static Object createApplePreferencesProxy(Runnable action) {
    Object prefProxy = null;
    
    // The handler interface is looked up at runtime, so it is implemented with a dynamic proxy
    try {
      Class<?> about = Class.forName("com.apple.eawt.PreferencesHandler");
      InvocationHandler invocationHandler = new MacPreferencesInvocationHandler(action);
      Class<?>[] classes = new Class[] { about };
      ClassLoader classLoader = about.getClassLoader();
      prefProxy = Proxy.newProxyInstance(classLoader, classes, invocationHandler);
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return prefProxy;
  }
 
  // Java 9+ counterpart of createApplePreferencesProxy.
  private static Object createAwtPreferencesProxy(Runnable action) {
    Object prefProxy = null;
    
    // The handler interface is looked up at runtime, so it is implemented with a dynamic proxy
    try {
      Class<?> about = Class.forName("java.awt.desktop.PreferencesHandler");
      InvocationHandler invocationHandler = new AwtPreferencesInvocationHandler(action);
      Class<?>[] classes = new Class[] { about };
      ClassLoader classLoader = about.getClassLoader();
      prefProxy = Proxy.newProxyInstance(classLoader, classes, invocationHandler);
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return prefProxy;
  }
  
  /** 
   * Return the given public method of the com.apple.eawt.Application class.
   * <p>
   * This lazily gets the Application instance the 1st time this method
   * is used.
   * @param name the name of the method to return
   * @param parameterTypes the parameter array
   * @return A Method instance, representing the specified public member method of this class.
   * @throws Exception if the Class, the instance or the method could not be retrieved.
   */
  private static Method getApplicationMethod(String name, Class<?>... parameterTypes) throws Exception {
    // macApplication acts as the initialized flag. applicationClass is set first, so if
    // getApplication fails the next call redoes the whole lookup. On the Java 9+ path this never
    // runs and both fields stay null.
    if (macApplication == null) {
      applicationClass = Class.forName("com.apple.eawt.Application");
      Method getApplicationMethod = applicationClass.getMethod("getApplication");
      macApplication = getApplicationMethod.invoke(null);
    }
    // Throws NoSuchMethodException when this Application class lacks the method; callers absorb
    // it.
    return applicationClass.getMethod(name, parameterTypes);
  }

}
