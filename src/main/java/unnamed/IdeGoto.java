/*
 * Sends a stack-frame line's source location to every enabled IDE over a line-based socket
 * protocol, either to jump there or to fetch a source preview. Both entry points parse the line
 * into a SourceLocation, filter the configured IDEs and encode the request with buildCommand,
 * which sendCommand writes to each IDE's host and port. Jumps go out one after another without
 * waiting for a reply. Previews run one IdeRequestThread per IDE, and these report back through a
 * blocking queue, each waiting on a ResponseReaderThread for its reply.
 */
package unnamed;

import com.lightyosft.logmx.gotosource.business.SourceLocation;
import com.lightyosft.logmx.gotosource.business.SourcePreview;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.EditorConfig;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public abstract class IdeGoto
{
  /**
   * Matches a frame such as "com.foo.Bar.baz(Bar.java:42)". A prefix ending in '/' is dropped,
   * group 1 is the text before the first '(', group 2 is the text inside the parentheses, and a
   * trailing bracketed suffix like " ~[app.jar]" is allowed.
   */
  private static final Pattern STACK_LINE_PATTERN = 
    Pattern.compile("^(?:.*?/)?(.*?)\\((.*?)\\)( ?~?\\[.*?\\])?\\s*$");
  
  /**
   * Splits the parenthesized part at the colon, so "Bar.java:42" gives "Bar.java" and "42";
   * "Native Method" does not match.
   */
  private static final Pattern HOST_PORT_PATTERN = 
    Pattern.compile("^([^:]+):(\\d+)$");

  /**
   * Problems are reported through dialogs rather than returned, and each connection attempt may
   * wait up to 3 seconds.
   */
  public static void gotoSource(String line)
  {
    SourceLocation location;
    
    if((location = parseStackLine(line)) == null)
    {
      MessageDialogs.showWarning(
        "Invalid stack trace line format (unable to go to source):\n" + line, 
          MainFrame.getInstance());
      
      return;
    }
    
    /*
     * Send Socket command to designated IDEs:
     */
    List<EditorConfig> enabledIdes;
    
    // With no enabled IDE, nothing is sent and the user is offered the options dialog instead.
    if((enabledIdes = getEnabledIdes()).size() == 0)
    {
      String message = 
        "No IDE is currently enabled in your configuration.\n" +
        "Do you want to setup an IDE now? (you can do it later" +
        " using menu \"Tools\" > \"Options\").";
      
      int result = MessageDialogs.askWarning(message, MainFrame.getInstance());
    
      if(result == JOptionPane.YES_OPTION)
      {
        GuiHelper.runOnEdt(new IdeSetupDialogTask());
      }
    }
    else
    {
      Exception[] exceptions;
      int failureCount;
      int ideCount = enabledIdes.size();
      exceptions = new Exception[ideCount];
      failureCount = 0;
      
      // Each send has its own try block so one unreachable IDE does not stop the others.
      for(int i=0; i<ideCount; i++)
      {
        EditorConfig ideConfig = enabledIdes.get(i);
        
        try
        {
          String message = buildCommand("goto", location);
          
          sendCommand(ideConfig.getPath(), ideConfig.getOrder(), 
            message, false);
        }
        catch(Exception e)
        {
          exceptions[i] = e;
          failureCount++;
        }
      }
      
      // The warning appears only when every enabled IDE failed; one success is enough to stay
      // silent.
      if(failureCount == ideCount)
      {
        showUnreachableIdes(enabledIdes);
      }
    }
  }
  
  /**
   * Every outcome, including an unparsable line or no enabled IDE, comes back as a SourcePreview
   * instead of a dialog.
   */
  public static SourcePreview previewSource(String line)
  {
    SourceLocation location;
    
    if((location = parseStackLine(line)) == null)
    {
      String msg = "Invalid stack trace line format (unable to go to source):\n" + line;
      return new SourcePreview(false, msg, -1);
    }
    
    /*
     * Send Socket command to designated IDEs:
     */
    List<EditorConfig> enabledIdes;
    
    if((enabledIdes = getEnabledIdes()).size() == 0)
    {
      String msg = "No IDE is currently enabled in your configuration (go to Tools > Options)";
      return new SourcePreview(false, msg, -1);
    }
    else
    {
      String[] result;
      int ideCount = enabledIdes.size();
      result = new String[ideCount];
      
      /*
       * Initiate threads:
       */
      Thread[] ideThreads = new Thread[ideCount];
      // Capacity equals the thread count and each thread offers exactly one item, so no offer is
      // refused.
      BlockingQueue queue = new ArrayBlockingQueue<PreviewText>(ideCount, true);
      
      for(int i=0; i<ideCount; i++)
      {
        final int i2 = i;
        final EditorConfig ide = enabledIdes.get(i2);
        
        Thread thread = new IdeRequestThread("LogMX_GotoSource_IDE" + i, 
          result, i2, location, ide, queue);
        
        ideThreads[i] = thread;
      }
      
      /*
       * Start thread AFTER they all have been initiated:
       */
      for(int i=0; i<ideCount; i++)
      {
        Thread thread = ideThreads[i];
        thread.start();
      }
      
      /*
       * Wait for responses
       */
      SourcePreview preview = null;
      boolean firstPreviewFrame = false;
      int received = 0;
      
      // Each thread supplies one item, so ideCount takes cover every IDE; an interrupted take is
      // retried without being counted.
      while(received < ideCount)
      {
        String text;
        
        try
        {
          text = ((PreviewText) queue.take()).text;
        }
        catch(InterruptedException e)
        {
          e.printStackTrace();
          continue;
        }
        
        received++;
        
        // Null text means this IDE could not be reached or did not answer in time.
        if(text == null)
          continue;
        
        // Any non-null reply, even an unparsable one, shows some IDE was reached and decides which
        // error message is returned below.
        firstPreviewFrame = true;
        
        SourcePreview current;
        
        if((current = SourcePreview.fromString(text)) == null)
          continue;
        
        // The first successful preview wins; replies still pending are left in the queue.
        if(current.ok)
        {
          preview = current;
          break;
        }
        else
        {
          if(current.text == null || current.text.trim().length() == 0)
            continue;
          
          String currentMessage = current.text;
        }
      }
      
      /*
       * Return (first OK) result or an error message:
       */
      if(!firstPreviewFrame)
      {
        // Reached when every reply was null.
        SourcePreview error = new SourcePreview();
          
        error.ok = false;
        error.text = "Unable to contact a configured IDE. Click for more info...";
        
        return error;
      }
      else if(preview != null)
      {
        trimPreviewLeadingLines(preview);
        
        return preview;
      }
      else
      {
        // Some IDE answered, but none with a usable preview.
        SourcePreview error = new SourcePreview();
          
        error.ok = false;
        error.text = "No IDE was able to give a source preview";
        
        return error;
      }
    }
  }

  /**
   * Returns null when the IDE answered exactly "ok", otherwise a message quoting the reply;
   * connection failures and time-outs propagate as exceptions.
   */
  public static String testConnection(String host, int port) throws Exception
  {
    String response;
    String result = null;
    String cmd = "cmd=\"test\"";
    
    if((response = IdeGoto.sendCommand(host, port, cmd, true)) == null ||
       !response.equals("ok"))
    {
      result = "IDE reached, but received invalid response: " +
        "[" + response + "]";
    }
    
    return result;
  }
  
  /**
   * Without waitForResponse the socket is closed right after the write and null is returned.
   * Otherwise the reader thread starts before the write so no reply is missed, and the caller
   * waits up to 10 seconds for it. The reply's lines come back joined by '\n'.
   */
  static String sendCommand(String host, int port, 
    String message, boolean waitForResponse) throws Exception
  {
    String response = null;
    Socket socket = new Socket();
    InetSocketAddress address = 
      new InetSocketAddress(host, port);

    socket.connect(address, 3000); // throws exception

    PrintWriter writer = new PrintWriter(
      socket.getOutputStream(), true);
    
    Object sync = new Object();
    StringBuilder responseBuffer = new StringBuilder();
    // True until ResponseReaderThread finishes, so a value still true after the wait means no
    // reply arrived in time.
    boolean[] error = new boolean[] { true };
    
    if(waitForResponse)
    {
      final BufferedReader reader = new BufferedReader(new InputStreamReader(
        socket.getInputStream()));
      
      String name = "LogMX_SourcePreviewFetcher";
      
      new ResponseReaderThread(name, reader, responseBuffer, 
        sync, error, socket).start();
    }
    
    writer.println(message);
    
    if(!waitForResponse)
      socket.close();
    
    if(waitForResponse)
    {
      /*
       * Wait max. 10 seconds to get a response:
       */
      synchronized(sync)
      {
        sync.wait(10000);
        
        if(error[0]) // sync.wait has timed-out
        {
          socket.close();
          throw new Exception("Time out while trying to get an answer from " +
            "[" + host +":" + port + "]");
        }
        
        response = responseBuffer.toString();
      }
    }
    
    return response;
  }

  /**
   * Returns null for a line that is not a stack frame. A frame without "name:number" in its
   * parentheses yields file "" and line -1.
   */
  private static SourceLocation parseStackLine(String line)
  {
    //Group 1 = method, group 2 = file + line
    Matcher m;
    
    if((m = STACK_LINE_PATTERN.matcher(line)).matches())
    {
      String method = m.group(1);
      String details = m.group(2);
      String fileName;
      int lineNo;
      
      if((m = HOST_PORT_PATTERN.matcher(details)).matches())
      {
        fileName = m.group(1);
        lineNo = Integer.parseInt(m.group(2), 10);
      }
      else
      {
        fileName = "";
        lineNo = -1;
      }
      
      SourceLocation location = new SourceLocation(method, fileName, lineNo);
      return location;
    }
    else
    {
      return null;
    }
  }

  /**
   * Builds space-separated quoted pairs, for example cmd="goto" method="..." file="Bar.java"
   * line="42".
   */
  static String buildCommand(String command, SourceLocation location)
  {
    StringBuilder command2 = new StringBuilder();
    
    return command2
      .append("cmd=\"")
      .append(command)
      .append("\" ")
      .append("method=\"")
      .append(location.getFullyQualifiedMethod())
      .append("\" ")
      .append("file=\"")
      .append(location.getFileName())
      .append("\" ")
      .append("line=\"")
      .append(location.getLineNumber())
      .append("\"").toString();
  }

  /**
   * Returns a new list in configuration order, without null entries or disabled IDEs.
   */
  private static List<EditorConfig> getEnabledIdes()
  {
    List<EditorConfig> enabledIdes = AppOptions.idePlugins;
    List<EditorConfig> filtered = new ArrayList<EditorConfig>(enabledIdes.size());
    
    for(EditorConfig ide : enabledIdes) 
    {
      EditorConfig ide2;
      
      if((ide2 = ide) != null && ide2.isEnabled())
        filtered.add(ide2);
    }
    
    return filtered;
  }
  
  /**
   * Joins the IDE names with ", " for the warning dialog.
   */
  private static void showUnreachableIdes(List<EditorConfig> ideConfigs)
  {
    StringBuilder ideNames = new StringBuilder();
    
    for(EditorConfig ide : ideConfigs) 
    {
      if(ideNames.length() != 0)
        ideNames.append(", ");
      
      ideNames.append(ide.getIde().getName());
    }
    
    Runnable dialogWorker = new NoIdeContactedDialog(ideNames);

    GuiHelper.runOnEdt(dialogWorker);
  }
  
  /**
   * Drops blank lines before the first non-blank character and lowers lineToHighlight by the
   * number of line breaks removed, so the highlight stays on the same text. For example, "\n\n
   * int x;" with lineToHighlight 10 becomes "  int x;" with 8, keeping the indentation of the
   * first kept line.
   */
  private static void trimPreviewLeadingLines(SourcePreview preview)
  {
    String text = preview.text; 
    char[] data = text.toCharArray();
    int i = -1;
    int lines = 0;
    
    // Find the last line break among the leading blank characters
    for(int pos=0; pos<data.length; pos++)
    {
      char c = data[pos];
      
      if(c == '\r' || c == '\n')
      {
        lines++;
        i = pos;
      }
      else if(c != ' ' && c != '\t')
        break;
    }
    
    // Nothing is cut when there is no leading break or the text is only blank lines, since the
    // remainder would then be empty.
    if(i != -1 && i + 1 < text.length())
    {
      text = text.substring(i + 1);
      
      preview.text = text;
      preview.lineToHighlight -= lines;
    }
  }
}
