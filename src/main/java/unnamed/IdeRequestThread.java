/*
 * Runs one "preview" request against one IDE and stores the reply in its slot of the shared
 * results array. It always posts exactly one PreviewText to the queue, with null text when the
 * request threw, so the waiting loop in IdeGoto can count one item per IDE.
 */
package unnamed;

import com.lightyosft.logmx.gotosource.business.SourceLocation;
import com.tortaria.logmx.business.EditorConfig;

import java.util.concurrent.BlockingQueue;

final class IdeRequestThread extends Thread
{
  private String[] results = null;
  private int index = -1;
  private SourceLocation location = null;
  private EditorConfig ide = null;
  private BlockingQueue resultQueue = null;

  IdeRequestThread(String name, String[] results, int index, 
    SourceLocation location, EditorConfig ide, BlockingQueue queue)
  {
    super(name);

    this.results = results;
    this.index = index;
    this.location = location;
    this.ide = ide;
    this.resultQueue = queue;
  }
  
  @Override
  public final void run()
  {
    try
    {
      results[index] = IdeGoto.sendCommand(ide.getPath(), ide.getOrder(), 
        IdeGoto.buildCommand("preview", location), true); // throws exception

    }
    catch(Throwable e)
    {
      // on failure, the result for this IDE stays null
    }
    
    resultQueue.offer(new PreviewText(results[index]));
  }
}
