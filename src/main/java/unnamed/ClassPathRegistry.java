/*
 * Builds, once per process, a list of classpath entries with the class names each contains. The
 * first getEntries call runs scan, which expands wildcard entries into JAR paths. Each entry gets
 * a PackageNode, filled by walking a directory or reading an archive, and the results are cached.
 * The currentEntry field is shared state: scan sets it before each walk, and addClassName appends
 * to it.
 */
package unnamed;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ClassPathRegistry
{
	private ArrayList<PackageNode> entries = null;
    private PackageNode currentEntry           = null;
    private boolean scanned           = false;
    private static ClassPathRegistry instance = null;
    /**
     * Six, the length of ".class", used to strip the suffix by length.
     */
    private static final int CLASS_SUFFIX_LENGTH = ".class".length();
    /**
     * Matches either a backslash or a forward slash, so names from archives and from either kind
     * of file system map to dots.
     */
    private static final Pattern pattern = Pattern.compile("\\\\|/");
    
    private ClassPathRegistry() {}
    
    public static final synchronized ClassPathRegistry getInstance()
    {
        if (instance == null) { instance = new ClassPathRegistry(); }
        
        return instance;
    }

    public final ArrayList<PackageNode> getEntries(Window window)
    {
        if (!scanned) { scan(window); }
        
        return entries;
    }

    private synchronized void scan(Window window)
    {
        window.setCursor(com.tortaria.logmx.util.gui.GuiHelper.waitCursor);
        
        // The Java home path is added as one more entry, ending in " (Java home)". No file has
        // that name, so the second loop labels it JAVA_HOME.
        final String classPath = System.getProperty("java.class.path") + System.getProperty(
        "path.separator") + System.getProperty("java.home") + " (Java home)";
        String strEntry;
        final List<String> paths = new ArrayList<>(java.util.Arrays.asList(classPath.split(System.getProperty(
        "path.separator"))));
        
        for (int m = 0; m < paths.size(); m++) {
            if ((strEntry = paths.get(m))!= null) {
                strEntry = strEntry.trim();
                if (strEntry.endsWith("*")&& strEntry.length()> 2) {
                    final List<String> borrowedPackages = listJars(strEntry.substring(0,  strEntry.length() - 2));
                    paths.remove(m);
                    paths.addAll(m, borrowedPackages);
                    m--;
                }
            }
        }
        // Blank entries are skipped; every other entry gets a node, even one that does not exist.
        entries = new ArrayList<>();
        for (String string : paths) {
            strEntry = string;
            if (strEntry != null&& strEntry.trim().length() > 0) {
                File file = new File(strEntry.trim());
                // Must be set before scanDirectory or scanJar, since addClassName adds to this
                // node.
                currentEntry = new PackageNode();
                entries.add(currentEntry);
                String path = file.getAbsolutePath();
                
                int type = ClassPathTreeNode.DIRECTORY;
                if (file.exists()) {
                    if (file.isDirectory()) {
                        type = ClassPathTreeNode.DIRECTORY;
                        // The root length lets names be made relative. Root "/app/classes" (12
                        // characters) with "/app/classes/a/B.class" gives substring(13) =
                        // "a/B.class", then "a.B".
                        scanDirectory(file, path.length());
                    } else {
                        type = ClassPathTreeNode.ARCHIVE;
                        scanJar(file);
                    }
                } else if (strEntry.endsWith(" (Java home)")) {
                    // The raw entry, suffix included, becomes the display path.
                    type = ClassPathTreeNode.JAVA_HOME;
                    path = strEntry;
                } else {
                    type = ClassPathTreeNode.NON_EXISTING;
                    path = path + " (missing)";
                }
                currentEntry.type = type;
                currentEntry.path = path;
            }
        }
        scanned = true;
        
        window.setCursor(com.tortaria.logmx.util.gui.GuiHelper.defaultCursor);
    }

    private void scanJar(File file)
    {
        String name;
        
        // Mode 1 is ZipFile.OPEN_READ; the archive is closed by try-with-resources.
        try (final ZipFile jar = new ZipFile(file, 1)) {
            for (final Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements();) {
                final ZipEntry ent = (ZipEntry) e.nextElement();
                name = ent.getName();
                if (ent.isDirectory()) continue;
                // The suffix test ignores case, and addClassName strips six characters either way.
                if (name.toLowerCase().endsWith(".class")) {
                    addClassName(name);
                    continue;
                }
            }
        } catch (Exception ex) {
            System.err.println("Error while processing archive \"" + file.getAbsolutePath() + "\": ");
            ex.printStackTrace();
        }
    }
    
    private void scanDirectory(File file, int keepLength)
    {
        File[] files;
        int m;
        File mFile;
        String strEntry;
        
        try {
            // If listFiles returns null, the length access throws and the catch below logs it.
            files = file.listFiles();
            for (m = 0; m < files.length; m++) {
                if ((mFile = files[m]).isDirectory()) {
                    scanDirectory(mFile, keepLength);
                } else if ((strEntry = mFile.getAbsolutePath()).toLowerCase().endsWith(".class")) {
                    
                    addClassName(strEntry.substring(keepLength + 1));
                }
            }
        } catch (Exception ex) {
            System.err.println("Error while processing directory \"" + file.getAbsolutePath() + "\": ");
            ex.printStackTrace();
        }
    }

    /**
     * Example: "com/x/A.class" becomes "com/x/A", then "com.x.A".
     */
    private void addClassName(String className)
    {
        // Remove .class
        className = className.substring(0, className.length() - CLASS_SUFFIX_LENGTH);

        // Replace \ and / by .
        className = pattern.matcher(className).replaceAll(".");
        
        currentEntry.add(className);
    }

    private List<String> listJars(String path)
    {
        List<String> jars;
        final File file = new File(path);
        File[] list;

        try {
            // A null listing throws here and yields an empty list after logging.
            list = file.listFiles(new JarFileFilter(this));
            jars = new ArrayList<String>(list.length);
            for (int k = 0; k < list.length; k++) {
                jars.add(path + File.separatorChar + list[k].getName());
            }
        } catch (Exception ex) {
            System.err.println("Error while processing JARs in directory \"" + file.getAbsolutePath() + "\": ");
            ex.printStackTrace();
            jars = new ArrayList<String>(0);
        }
        
        return jars;
    }

}
