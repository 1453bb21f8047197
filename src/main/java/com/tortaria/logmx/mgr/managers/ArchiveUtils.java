/*
 * Maps file names to a compression or archive format key by extension and opens a stream that
 * decompresses that format on the fly. Callers first take a format from detectFormat, then pass it
 * with the raw stream to openDecompressed. openDecompressed returns a DecodedStream holding the
 * stream to read and the format actually applied, or a null format when the data is passed through
 * untouched. Both methods give the pass-through result when AppOptions.uncompressFiles is off.
 * FORMAT_EXTENSIONS, filled once in the static block, is the shared table that detectFormat and
 * getAllExtensions read.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.util.MultiValueMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.lzma.LZMACompressorInputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;

/**
 * Archive detection utilities.
 *
 */
public abstract class ArchiveUtils {
   
   /**
    * Format key to its file extensions, all lower case with the leading dot; detectFormat compares
    * lowered paths against these, so new entries must be lower case too.
    */
   public final static MultiValueMap<String, String> FORMAT_EXTENSIONS = new MultiValueMap<String, String>(16);
   
   /**
    * Flattened list of every extension, filled on first use by getAllExtensions.
    */
   private final static List<String> ALL_EXTENSIONS = new ArrayList<String>(32);
   
   static {
      FORMAT_EXTENSIONS.put("ZIP", Arrays.asList(".zip"));
      FORMAT_EXTENSIONS.put("TAR-GZIP", Arrays.asList(".tgz", ".tar.gz"));
      FORMAT_EXTENSIONS.put("GZIP", Arrays.asList(".gz"));
      FORMAT_EXTENSIONS.put("TAR-BZ2", Arrays.asList(".tbz2", ".tbz", ".tar.bz", ".tar.bz2"));
      FORMAT_EXTENSIONS.put("BZ2", Arrays.asList(".bz2", ".bz"));
      FORMAT_EXTENSIONS.put("TAR-LZMA", Arrays.asList(".tlzma", ".tlz", ".tar.lzma"));
      FORMAT_EXTENSIONS.put("LZMA", Arrays.asList(".lzma"));
      FORMAT_EXTENSIONS.put("TAR-XZ", Arrays.asList(".txz", ".tar.xz"));
      FORMAT_EXTENSIONS.put("XZ", Arrays.asList(".xz"));
      FORMAT_EXTENSIONS.put("ZLIB", Arrays.asList(".zlib"));
   }
   
   /**
    * Returns the archive format for the provided file path, <code>null</code> if no 
    * known archive detected. This method doesn't check for the file existence.
    * @param path The file path.
    * @return The archive format for the provided file path, or <code>null</code> if no 
    * known archive detected.
    */
   public final static String detectFormat(String path) {
      // A null or empty path has no format.
      if (path == null || path.length() == 0) {
         return null;
      }
      if (com.tortaria.logmx.AppOptions.uncompressFiles) {
         // Lowered so that names such as APP.LOG.GZ still match the lower-case extensions.
         path = path.toLowerCase();
         // Check extensions
         List<String> extensions = null;
         // ZIP
         extensions = FORMAT_EXTENSIONS.get("ZIP");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "ZIP";
            }
         }
         // The order of checks matters: each TAR variant is tested before its plain compressor,
         // because a compound name also ends with the short extension. For example app.tar.gz ends
         // with .gz, but this check runs first and returns TAR-GZIP; app.gz fails .tgz and .tar.gz
         // and falls through to GZIP.
         extensions = FORMAT_EXTENSIONS.get("TAR-GZIP");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "TAR-GZIP";
            }
         }
         extensions = FORMAT_EXTENSIONS.get("GZIP");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "GZIP";
            }
         }
         extensions = FORMAT_EXTENSIONS.get("TAR-BZ2");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "TAR-BZ2";
            }
         }
         extensions = FORMAT_EXTENSIONS.get("BZ2");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "BZ2";
            }
         }
         extensions = FORMAT_EXTENSIONS.get("TAR-LZMA");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "TAR-LZMA";
            }
         }
         extensions = FORMAT_EXTENSIONS.get("LZMA");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "LZMA";
            }
         }
         extensions = FORMAT_EXTENSIONS.get("TAR-XZ");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "TAR-XZ";
            }
         }
         extensions = FORMAT_EXTENSIONS.get("XZ");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "XZ";
            }
         }
         extensions = FORMAT_EXTENSIONS.get("ZLIB");
         for (String extension : extensions) {
            if (path.endsWith(extension)) { 
               return "ZLIB";
            }
         }
         // No extension matched, e.g. app.log or a name ending in .7z.
         return null;
      }
      else {
         return null;
      }
   }
   
   /**
    * Returns an InputStream reading the provided source, decompressing it on the fly if needed.
    * @param format The archive format.
    * @param source The source InputStream.
    * @return An InputStream reading the provided source, decompressing it on the fly if needed.
    */
   public final static DecodedStream openDecompressed(String format, InputStream source) {
      // Without a format, or with decompression switched off, the source is returned as is with a
      // null format.
      if (format == null || !com.tortaria.logmx.AppOptions.uncompressFiles) {
         return new DecodedStream(source, null);
      }
      try {
         if (format.equals("ZIP")) {
            ZipInputStream zin = new ZipInputStream(source);
            // Moves the archive stream to the start of the first entry's data, so reads return
            // only that entry's content; later entries are not opened here.
            zin.getNextEntry();
            return new DecodedStream(zin, "ZIP");
         }
         else if (format.equals("TAR-GZIP")) {
            TarArchiveInputStream tin = new TarArchiveInputStream(new GZIPInputStream(source));
            // As for ZIP, only the first tar entry is exposed, read through the gzip layer.
            tin.getNextEntry();
            return new DecodedStream(tin, "TAR-GZIP");
         }
         else if (format.equals("GZIP")) {
            return new DecodedStream(new GZIPInputStream(source), "GZIP");
         }
         else if (format.equals("TAR-BZ2")) {
            // The true flag makes commons-compress keep decoding concatenated bzip2 streams
            // instead of stopping after the first one.
            TarArchiveInputStream tin = new TarArchiveInputStream(new BZip2CompressorInputStream(source, true));
            tin.getNextEntry();
            return new DecodedStream(tin, "TAR-BZ2");
         }
         else if (format.equals("BZ2")) {
            return new DecodedStream(new BZip2CompressorInputStream(source, true), "BZ2");
         }
         else if (format.equals("TAR-LZMA")) {
            TarArchiveInputStream tin = new TarArchiveInputStream(new LZMACompressorInputStream(source));
            tin.getNextEntry();
            return new DecodedStream(tin, "TAR-LZMA");
         }
         else if (format.equals("LZMA")) {
            return new DecodedStream(new LZMACompressorInputStream(source), "LZMA");
         }
         else if (format.equals("TAR-XZ")) {
            TarArchiveInputStream tin = new TarArchiveInputStream(new XZCompressorInputStream(source));
            tin.getNextEntry();
            return new DecodedStream(tin, "TAR-XZ");
         }
         else if (format.equals("XZ")) {
            return new DecodedStream(new XZCompressorInputStream(source), "XZ");
         }
         else if (format.equals("ZLIB")) {
            // ZLIB is a zlib-wrapped deflate stream, inflated with the JDK's default Inflater.
            return new DecodedStream(new InflaterInputStream(source), "ZLIB");
         }
      } catch (IOException e) {
         // An IOException while building a decoder, such as a bad header read by the
         // GZIPInputStream constructor, is printed and the method falls back to the pass-through
         // result below.
         e.printStackTrace();
      }
      // Also reached for a format key that none of the branches know.
      return new DecodedStream(source, null);
   }
   
   public static List<String> getAllExtensions() {
      // Built only while empty, so the first call fills the list and later calls return the same
      // list object; a caller that changes it changes what every later caller sees.
      if (ALL_EXTENSIONS.size() == 0) {
         for (List<String> exts : FORMAT_EXTENSIONS.values()) {
            ALL_EXTENSIONS.addAll(exts);
         }
      }
      return ALL_EXTENSIONS;
   }
}
