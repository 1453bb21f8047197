/*
 * Adds FTPS support to the FTP manager through three extra URL options: crypto protocol, explicit
 * or implicit mode, and data-channel protection. init reads these options into fields after the
 * FTP ones are parsed. createClient and onConnected then use those fields, so init must run before
 * a client is created. When an option is absent or null, its default stays in place: TLS, explicit
 * mode and a protected data channel.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;

import javax.swing.Icon;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * LogFileManager for files on an FTPS server (FTP over TLS/SSL, explicit or implicit mode).
 */
public class FTPSFileManager extends FTPFileManager
{
  private String cryptoProtocol = "TLS";
  private boolean explicitMode = true;
  private boolean dataProtection = true;

  /**
   * Built on the first getTemplateLogURL call and then shared by every instance of this class,
   * apart from the FTP template of the parent class.
   */
  private static LogURL ftpsTemplateUrl = null;

  private static final Icon fileTypeIcon = getIconFile("gfx_ftps_file.png");

  public static final Icon fileTypeIcon32x32 = getIconFile("gfx_ftps_file32.png");

  public FTPSFileManager()
  {
  }

  @Override
  public String getName()
  {
    return "FTPS file manager";
  }

  @Override
  public String getProtocolName()
  {
    return "ftps";
  }

  /**
   * FTPS options, after the FTP ones.
   */
  @Override
  protected String extraUrlParameters()
  {
    return "[?c={Crypto protocol}][?e={Explicit mode}][?r={Data protection}]";
  }

  /**
   * The FTP parameters followed by the FTPS options.
   */
  @Override
  LogURL buildTemplateUrl(LogURLParameter fileParameter)
  {
    // The FTP parameters come first and the three FTPS ones are appended after them, in the same
    // order as the options in extraUrlParameters.
    LogURL url = super.buildTemplateUrl(fileParameter);
    LogURLParameter protocol = new LogURLParameter("Crypto protocol", LogURLParameterType.ENUM, "TLS", true,
        new Object[] { "TLS", "SSL" });
    protocol.setTooltip("Security protocol used to encrypt the connection");
    url.addParameter(protocol);
    LogURLParameter explicit = new LogURLParameter("Explicit mode", LogURLParameterType.BOOLEAN, Boolean.TRUE, true);
    explicit.setTooltip("Explicit mode (the connection is secured by the AUTH command, usually on port 21), "
        + "else implicit mode (secured from the start, usually on port 990)");
    url.addParameter(explicit);
    LogURLParameter protection = new LogURLParameter("Data protection", LogURLParameterType.BOOLEAN, Boolean.TRUE, true);
    protection.setTooltip("Encrypt the data channel too (PROT P), else only the control channel (PROT C)");
    url.addParameter(protection);
    return url;
  }

  @Override
  public LogURL getTemplateLogURL()
  {
    if (ftpsTemplateUrl == null)
    {
      ftpsTemplateUrl = buildTemplateUrl(new LogURLParameter("File", LogURLParameterType.FILEPATH));
    }
    return ftpsTemplateUrl;
  }

  @Override
  public void init(LogURL logURL, String url) throws Exception
  {
    // The FTP parameters are parsed first. A missing parameter, or one with a null value, leaves
    // the matching field at its default.
    super.init(logURL, url);
    LogURLParameter protocol = logURL.getParameter("Crypto protocol");
    LogURLParameter explicit = logURL.getParameter("Explicit mode");
    LogURLParameter protection = logURL.getParameter("Data protection");
    if (protocol != null && protocol.getValue() != null)
    {
      cryptoProtocol = protocol.getValue().toString();
    }
    if (explicit != null && explicit.getValue() != null)
    {
      // The parameter is declared BOOLEAN, so its value is a Boolean.
      explicitMode = (Boolean) explicit.getValue();
    }
    if (protection != null && protection.getValue() != null)
    {
      dataProtection = (Boolean) protection.getValue();
    }
  }

  /**
   * An FTPS client, in explicit or implicit mode.
   */
  @Override
  protected FTPClient createClient()
  {
    // The second FTPSClient argument means implicit mode, hence the negation: explicitMode true
    // gives false, so the client sends AUTH to secure the connection.
    return new FTPSClient(cryptoProtocol, !explicitMode);
  }

  /**
   * Sets the protection of the data channel, as FTPS requires before any transfer.
   */
  @Override
  protected void onConnected(FTPClient aClient) throws Exception
  {
    // A client that is not an FTPSClient gets no protection commands.
    if (aClient instanceof FTPSClient)
    {
      FTPSClient ftpsClient = (FTPSClient) aClient;
      // A protection buffer size of 0 is sent before PROT. PROT P encrypts the data channel, and C
      // leaves it unencrypted.
      ftpsClient.execPBSZ(0);
      ftpsClient.execPROT(dataProtection ? "P" : "C");
    }
  }

  @Override
  public Icon getFileTypeIcon()
  {
    return fileTypeIcon;
  }

  @Override
  public Icon getFileTypeIcon32x32()
  {
    return fileTypeIcon32x32;
  }
}
