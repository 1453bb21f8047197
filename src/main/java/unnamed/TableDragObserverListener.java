package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Observer;

final class TableDragObserverListener extends MouseMotionAdapter
{
  private Observer observer;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  TableDragObserverListener(AlertTable alertTable, Observer observer)
  {
    super();
    this.observer = observer;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Invoked when a mouse button is pressed on a component and then dragged.
     */
  public final void mouseDragged(MouseEvent e)
  {
    // This fires for every mouse movement during a drag, so the observer may be updated many times
    // per gesture.
    observer.update(null, null);
  }
}
