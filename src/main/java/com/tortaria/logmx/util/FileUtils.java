package com.tortaria.logmx.util;

import com.fazecast.jSerialComm.SerialPort;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * This class is a set of helper methods to handle local files.
 * </p>
 */
public final class FileUtils {
    
    /** Pattern for merge:// URLs */
    private static final Pattern mergeUrlPattern =
                    Pattern.compile("^\\Qmerge://\\E((?:.+?)\\Q;\\E(?:.+?))$");
    
    /** For list of query string parameters */
    private static final Pattern queryStrippingPattern =
                    Pattern.compile("(.*?)(?:\\?[a-zA-Z]+?=(?:[^\\?]+))+");
    
    /**
     * Gets the canonical path
     * 
     * @param absPath
     * @return the canonical path
     */
    public static final String canonicalPath(String absPath) {
        return canonicalPath(new File(absPath));
    }
    
    /**
     * Gets the canonical path
     *  
     * @param file
     * @return the canonical path, or the absolute path if it cannot be resolved
     */
    public static final String canonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException ioe) {
            // Falls back to the absolute path when resolving (e.g. following symlinks) fails.
            return file.getAbsolutePath();
        }
    }
    
    /**
     * Gets the extension of the file.
     * 
     * @param fileName
     *            name of the file
     * @return the extension of the file or an empty string if no extension is found.
     */
    public static final String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        
        final int idx = fileName.lastIndexOf('.');
        
        if (idx == -1) {
            return "";
        }
        
        // Takes the text after the last dot only: "a.tar.gz" gives "gz", and "file." gives "".
        return fileName.substring(idx + 1);
    }
    
    /**
     * <p>
     * Gets the file name from the given path.
     * </p>
     * 
     * @param filepath
     * @return the file name or null if the file was null.
     */
    public static final String fileName(String filepath) {
        if (filepath == null) {
            return null;
        }
        
        // Backslashes are turned into slashes first, so Windows and Unix paths both split on the
        // last separator.
        final String path = filepath.replaceAll("\\\\", "/");
        final int idx = path.lastIndexOf('/');
        
        if (idx == -1) {
            return path;
        }
        
        return path.substring(idx + 1);
    }
    
    /**
     * <p>
     * Gets the name to display to end-users on GUI. File path and query string are
     * stripped.
     * </p>
     * 
     * @param filepath
     * @return the name
     */
    public static final String displayName(String filepath) {
        if (filepath == null) {
            return "";
        }
        Matcher m;
        if ((m = mergeUrlPattern.matcher(filepath)).matches()) {
            StringBuilder name = new StringBuilder(50);
            name.append("merge://");
            int cnt = 0;
            String[] split = m.group(1).split("\\Q;\\E");
            for (String sub : split) {
                // Recursive call
                name.append(displayName(sub));
                if (cnt != split.length - 1) {
                    // Append ; if not last
                    name.append(";");
                }
                ++cnt;
            }
            return name.toString();
        } else {
            String name = fileName(filepath);
            // Strips one or more trailing ?key=value parts, e.g. "app.log?user=x" gives "app.log".
            Matcher m2 = queryStrippingPattern.matcher(name);
            if (m2.matches()) {
                name = m2.group(1);
            }
            return name;
        }
    }
    
    /**
     * <p>
     * This method abbreviates the given absolute <code>filepath</code>.
     * </p>
     * 
     * @param filepath
     * @return eventually abbreviated file path.
     */
    public static final String abbreviate(String filepath) {
        return abbreviate(filepath, 90);
    }
    
    /**
     * <p>
     * This method abbreviates the given absolute <code>filepath</code>.
     * </p>
     * 
     * @param filepath
     * @param maxLength
     * @return eventually abbreviated file path.
     */
    public static final String abbreviate(String filepath, int maxLength) {
        if (filepath == null) {
            return "";
        }
        if (filepath.length() <= maxLength) {
            return filepath;
        }
        
        // Keeps about half the budget at each end, minus room for "[...]": with maxLength 90, 40
        // chars, then "[...]", then 40 chars, 85 in all.
        final int halfMaxLen = Math.max(0, maxLength / 2 - 5);
        
        if (!filepath.startsWith("merge://")) {
            return filepath.substring(0, halfMaxLen)
                    + "[...]" + filepath.substring(filepath.length() - halfMaxLen);
        }
        
        List<String> urls = BuiltinStreamManager.splitMergeUrl(filepath);
        
        // A merge URL shares the budget among its parts: 3 parts with 90 give 30 each; each part
        // is then shortened on its own.
        final int shortenedMaxLen = maxLength / Math.max(1, urls.size());
        
        for (int i = 0; i < urls.size(); ++i) {
            String mergedUrl = abbreviate(urls.get(i), shortenedMaxLen);
            urls.set(i, mergedUrl);
        }
        
        return "merge://"
                + BuiltinStreamManager.joinMergeUrls(urls);
    }
    
    /**
     * <p>
     * Transforms a glob pattern into a regular expression pattern.
     * </p>
     * <p>
     * A valid glob pattern must be written using forward slashes (e.g. "c:/logs/xx.log"
     * works on both Windows and Linux).
     * </p>
     * 
     * @param globPat
     * @return the resulting {@link java.util.regex.Pattern pattern}. Null if the glob
     *         pattern is null.
     */
    public static final Pattern toGlobPattern(String globPat) {
        if (globPat == null) {
            return null;
        }
        
        StringBuilder regex = new StringBuilder(globPat.length() + 10);
        boolean escaped = false;
        
        for (int i = 0; i < globPat.length(); ++i) {
            char c = globPat.charAt(i);
            if (c == '*') {
                if (escaped) {
                    // Terminates literal
                    regex.append("\\E");
                    escaped = false;
                }
                // A double star is taken as one token, and the index skips its second star.
                if (i < globPat.length() - 1 && globPat.charAt(i + 1) == '*') {
                    // The **-token means match everything, path separators included
                    regex.append(".*");
                    ++i;
                } else {
                    // Do not match children: [^/\\]*
                    regex.append("[^/\\\\]*");
                }
            } else {
                // All characters other than * are quoted with \Q...\E, so '.', '?' or '[' match
                // themselves; '?' is not a glob wildcard here.
                if (!escaped) {
                    regex.append("\\Q");
                    escaped = true;
                }
                regex.append(c);
            }
        }
        
        if (escaped) {
            // Terminates literal
            regex.append("\\E");
        }
        
        // Case-insensitive on every OS, so "*.LOG" also matches "a.log".
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }
    
    /**
     * <p>
     * Lists all files in given local directory, relative to it.
     * </p>
     * 
     * @param localDir
     * @param recursive
     * @param fileNamePattern
     * @return the list of files
     * @throws Exception
     */
    public static final List<String> listFiles(File localDir, boolean recursive,
                                                    Pattern fileNamePattern)
                                                                   throws Exception {
        List<String> fileList = new ArrayList<>();
        
        collectFiles(localDir, recursive, fileList, "", fileNamePattern);
        
        return fileList;
    }
    
    /**
     * <p>
     * Processes all files and/or directories in given local directory.
     * </p>
     * 
     * @param localDir
     * @param recursive
     * @param fileList
     * @param partDirName
     * @param fileNamePattern
     * @throws Exception
     */
    private static final void collectFiles(File localDir, boolean recursive,
                                                   List<String> fileList,
                                                   String partDirName,
                                                   Pattern fileNamePattern)
                                                                   throws Exception {
                                                                       
        // The argument must be an existing directory that can be read; otherwise an Exception
        // names the path.
        if (localDir != null && localDir.isDirectory()) {
            if (!localDir.canRead()) {
                throw new Exception("Path \"" + localDir + "\" exists but "
                        + "cannot be read (permission denied?)");
            }
        } else {
            throw new Exception(
                    "Path \"" + localDir + "\" is not a local directory");
        }
        
        // listFiles can return null on an I/O error even after the checks above, which would throw
        // in the loop.
        final File[] files = localDir.listFiles(
                new RecursiveFileFilter(recursive));
        
        for (final File file : files) {
            
            // If the file is a directory and process sub-directories
            // is enabled, then recursively process this directory
            if (recursive && file.isDirectory()) {
                String dirName = partDirName + file.getName() + File.separatorChar;
                // A subdirectory is entered only if its relative path, ending in the separator,
                // could still lead to a match; this cuts the walk short.
                if (matchesPartially(dirName.replace(File.separatorChar, '/'), fileNamePattern)) {
                    collectFiles(file, recursive, fileList, dirName, fileNamePattern);
                }
                continue;
            }
            
            // Files are added without a name check; in recursive mode a directory never reaches
            // this line.
            fileList.add(partDirName + file.getName());
        }
    }
    
    /**
     * <p>
     * Determines whether the given name matches the pattern, or could match it if more
     * characters followed.
     * </p>
     * 
     * @param dirName
     * @param fileNamePattern
     * @return true if it matches fully or partially
     */
    public static final boolean matchesPartially(String dirName, Pattern fileNamePattern) {
        Matcher m;
        if ((m = fileNamePattern.matcher(dirName)).matches()) {
            // Pattern matches
            return true;
        }
        if (m.hitEnd()) {
            return true;
        }
        return false;
    }
    
    /**
     * <p>
     * This method strips all trailing forward and back slashes from the given path.
     * </p>
     * 
     * @param filepath
     * @return eventually stripped file path
     */
    public static final String stripTrailingSeparators(String filepath) {
        if (filepath == null) {
            return null;
        }
        // Removes every trailing slash or backslash; "/" alone gives "".
        return filepath.replaceAll("^(.*?)[/\\\\]*$", "$1");
    }
    
    /**
     * Closes the given closeable. Does nothing if <code>closeable</code> is
     * <code>null</code>.
     * 
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
    
    /**
     * Closes the given serial port. Does nothing if <code>serial</code> is
     * <code>null</code>.
     * 
     * @param serial
     */
    public static void closeQuietly(SerialPort serial) {
        if (serial != null) {
            try {
                serial.closePort();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * <p>
     * Reads all bytes from given file.
     * </p>
     * 
     * @param file
     * @return the bytes
     * @throws Exception
     */
    public static byte[] readBytes(File file) throws Exception {
        
        // The file length is cut to int, so the file must be under 2 GB. A single read() call is
        // made, so a short read leaves zeros at the end.
        final byte[] tab = new byte[(int) file.length()];
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
            bis.read(tab);
        }
        return tab;
    }
    
    /**
     * <p>
     * Reads all bytes from given input stream.
     * </p>
     * 
     * @param ins
     * @return the bytes
     * @throws Exception
     */
    public static byte[] readAll(InputStream ins) throws Exception {
        final byte[] buff = new byte[1024];
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        int read;
        // Reads up to EOF and never closes the stream; the caller keeps ownership of it.
        while ((read = ins.read(buff)) != -1) {
            baos.write(buff, 0, read);
        }
        return baos.toByteArray();
    }

    /**
     * <p>
     * Computes the SHA-256 digest of the given file.
     * </p>
     * 
     * @param filepath
     * @return the digest
     * @throws Exception
     */
    public static final byte[] sha256(String filepath) throws Exception {
        // Read all bytes from String resource (file name)
        final byte[] bytes = new byte[8192];
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filepath));) {

            int count;
            // read() returns -1 at end of file; "> 0" also ends the loop.
            while ((count = bis.read(bytes)) > 0) {
                digest.update(bytes, 0, count);
            }
        }
        return digest.digest();
    }
	   
    /**
     * <p>
     * This method translates the given byte array "tab" into a human-readable base 16
     * String.
     * </p>
     * 
     * @param tab
     * @return the base 16 String
     */
    public static final String toHex(byte[] tab) throws Exception {
        if (tab == null) {
            return null;
        }
        
        final StringBuilder sb = new StringBuilder(tab.length << 1);
        String hex;
        
        for (byte b : tab) {
            // Byte.toUnsignedInt gives 0..255; a plain int conversion would sign-extend, e.g. -1
            // would give "ffffffff".
            hex = Integer.toHexString(Byte.toUnsignedInt(b));
            if (hex.length() == 1) {
                // Add leading 0 when necessary
                sb.append('0');
            }
            sb.append(hex);
        }
        
        return sb.toString();
    }
    
}
