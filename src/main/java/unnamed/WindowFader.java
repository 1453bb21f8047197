/*
 * Thread that widens the dialog in 20 steps of widthStep pixels, pausing 25 ms between steps, then
 * shows the content pane and lays out both the dialog and its content. Example: a start width of
 * 200 and a step of 15 end at 500 after about half a second.
 */
package unnamed;

final class WindowFader extends Thread
{
    private int startWidth;
    private int widthStep;
    private int height;
    private TagSettingsDialog frame;

    WindowFader(TagSettingsDialog frame, String thread, int x, int dx, int y)
    {
        super(thread);
        this.frame = frame;
        this.startWidth = x;
        this.widthStep = dx;
        this.height = y;
    }

    public final void run()
    {
        int currentWidth = startWidth;

        // Grow the window in 20 steps:
        for (int i = 1; i <= 20; i++)
        {
            currentWidth += widthStep;
            frame.setSize(currentWidth, height);

            try
            {  
                // An interrupt only cuts the current pause short; the widening continues.
                sleep(25L);
            }
            catch (InterruptedException e)
            {
            }
        }

        frame.contentPane.setVisible(true);

        frame.invalidate();
        frame.validate();
        frame.doLayout();

        frame.getContentPane().invalidate();
        frame.getContentPane().validate();
        frame.getContentPane().doLayout();
    }
}
