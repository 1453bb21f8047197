/*
 * Makes sure managers.properties in the configuration directory holds the commented settings
 * section for the HTTP and HTTPS server managers. ensureManagersSettings builds the block and
 * passes it to appendIfMissing along with its heading as a marker. appendIfMissing scans the file
 * line by line and appends the block only when no line contains the marker, so repeated calls add
 * it once. Every failure is logged as a warning and nothing is thrown.
 */
package com.tortaria.logmx.util;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class ManagersPropertiesWriter {
  
  private static final AppLogger logger = AppLogger.forName("PFU");

  public static final void ensureManagersSettings() {
    // CRLF line endings are used throughout, and the two blank lines separate the block from
    // existing content.
    String newLines = "\r\n\r\n";
    String hr = "#  ==================================================\r\n";
    File managersPropertiesFilename = new File(LogMX.getConfigDir(), "managers.properties");
    // The marker is a substring of the block's own heading line, so after one append the next scan
    // finds it and returns early.
    appendIfMissing(managersPropertiesFilename, newLines + hr
            + "#  ==== Settings for HTTP[S] Server Log Managers ====\r\n"
            + hr
            + "#  The built-in Log Managers \"HTTPServerManager\" and \"HTTPSServerManager\" use this config file to know the\r\n"
            + "#  HTTP headers to include in the returned HTTP responses.\r\n" + "#  Use one line of this file for each header to return, using the syntax:\r\n"
            + "#http.server.header.<Name_Of_Your_Header> = <Value_Of_Your_Header>\r\n" + "#  Here is an example of common HTTP headers you may want to use with this Manager:\r\n"
            + "#http.server.header.Access-Control-Allow-Origin = *\r\n" + "#http.server.header.Access-Control-Allow-Headers = *\r\n"
            + "#  HTTPSServerManager uses by default a self-signed SSL certificate that may not work with some HTTP\r\n"
            + "#  clients: if you want to use your own signed SSL certificate, you can import it in a Java keystore\r\n"
            + "#  file, and specify the path of this keystore file here like this:\r\n"
            + "#https.server.keystore.path = /my/path/to/my/keystore\r\n"
            + "#  Note 1: do not use \"\\\" in the path above (even on Windows), please use \"\\\\\" or \"/\" instead.\r\n"
            + "#  Note 2: to import a certificate in a KeyStore, use \"keytool -importcert\".\r\n"
            + "#  When you create/update your keystore, please use the same password for the keystore itself and \r\n"
            + "#  its entries, and specify this password here:\r\n" 
            + "#https.server.keystore.password = MyKeystorePassword\r\n" + newLines, "Settings for HTTP[S] Server Log Managers");
  }

  private static void appendIfMissing(File file, String textToAppend, String checkString) {
    BufferedReader br = null;
    try {
      // If the file is missing or unreadable, the catch logs a warning and returns, so no new file
      // is created.
      br = new BufferedReader(new FileReader(file));
      String line;
      while ((line = br.readLine()) != null) {
        if (line.contains(checkString)) {
          // Returning inside the try still runs the finally block, which closes the reader.
          return;
        }
      }
    } 
    catch (Exception e) {
      logger.warning("Couldn't open \"" + file + "\" to update it if needed.");
      return;
    } 
    finally {
      FileUtils.closeQuietly(br);
    }
    // The check string was not found: append the text
    BufferedWriter bw = null;
    try {
      // The true flag opens the file in append mode, keeping the existing settings.
      bw = new BufferedWriter(new FileWriter(file, true));
      bw.append(textToAppend);
      bw.flush();
    } 
    catch (IOException e) {
      logger.warning("Couldn't update \"" + file + "\".");
    } 
    finally {
      FileUtils.closeQuietly(bw);
    }
  }


}
