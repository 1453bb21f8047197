/*
 * Name filter for listJars: accepts names ending in ".jar" in any case and rejects null names.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class JarFileFilter implements java.io.FilenameFilter 
{
    JarFileFilter(ClassPathRegistry registry) {}
    
    public final boolean accept(File dir, String name) 
	{
        if (name != null) { if (name.toLowerCase().endsWith(".jar")) return true; }
        
        return false;
    }

}
