/*
 * Reads an IDE's whole reply until the peer closes the stream, then wakes the thread waiting in
 * IdeGoto.sendCommand and closes the socket.
 */
package unnamed;

import com.tortaria.logmx.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.Socket;

final class ResponseReaderThread extends Thread
{
  private BufferedReader reader;
  private StringBuilder response;
  private Object lock;
  private boolean[] done;
  private Socket socket;
  
  ResponseReaderThread(String name, BufferedReader reader,
    StringBuilder response, Object lock, boolean[] error, Socket socket)
  {
    super(name);
    
    this.reader = reader;
    this.response = response;
    this.lock = lock;
    this.done = error;
    this.socket = socket;
  }
  
  @Override
  public final void run()
  {
    try
    {
      String line;
      
      while((line = reader.readLine()) != null)
        response.append(line).append('\n');
      
      // Lines are joined with '\n' and the trailing one is dropped here, so the lines "a" and "b"
      // give "a\nb".
      if(response.length() != 0)
        response.setLength(response.length()-1);
    }
    catch(IOException e)
    {
      e.printStackTrace();
      response.append("\n** ERROR while reading response from IDE: ");
      response.append(AppUtils.describeError(e));
    }
    finally
    {
      synchronized(lock)
      {
        // Runs on success and on failure alike; clearing the flag under the lock tells the waiter
        // that a response, possibly an error text, is ready.
        done[0] = false;
        lock.notifyAll();
      }
      
      try
      {
        socket.close();
      }
      catch(IOException e)
      {
        e.printStackTrace();
      }
    }
  }
}
