package com.tortaria.logmx.util;

import com.tortaria.logmx.mgr.managers.HTTPSServerManager;
import com.tortaria.logmx.mgr.managers.HTTPServerManager;

import java.io.InputStream;

public final class ResourceClassLoader extends ClassLoader{
  
  /**
   * Define and resolve the given class in this loader, reading its bytes
   * from the ".class" resource.
   * @param className The name of the class to retrieve.
   * @return the Class instance if it can be read 
   * @throws Exception If the class cannot be read.
   */
  public final Class<?> loadResourceClass(String className) throws Exception{
    // HTTPServerManager and HTTPSServerManager are not defined again here,
    // they are loaded through Class.forName()
    if (HTTPServerManager.class.getName().equals(className) || HTTPSServerManager.class.getName().equals(className)) {
      // Class.forName uses this class's own loader, so these two stay the same Class as the ones
      // referenced above rather than a second copy.
      return Class.forName(className);
    }
    else {
      // For example, "a.b.C" is read from "/a/b/C.class" among this class's resources.
      String path = '/' + className.replace('.', '/') + ".class";
      InputStream in = getClass().getResourceAsStream(path);
      if(in == null){
        throw new Exception("Unable to create Class \"" + className + "\", resource unavailable");
      }
      byte[] buffer = in.readAllBytes();
      in.close();
      // A second call for the same name on one instance makes defineClass throw LinkageError.
      Class<?> clazz = defineClass(className, buffer, 0, buffer.length);
      resolveClass(clazz);
      return clazz;
    }  
  }

}
