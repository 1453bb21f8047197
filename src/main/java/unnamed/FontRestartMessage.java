/*
 * Shows an information dialog over the main frame, advising a restart so that a newly chosen font
 * fully applies.
 */
package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

final class FontRestartMessage implements Runnable {

	FontRestartMessage(OptionsDialog dialog)
    {
    }

    @Override
    public final void run()
    {
        MessageDialogs.showInfo("To apply the new font, it's recommended to restart LogMX.\n(most graphical elements now display the new font so that you can see a preview)." , MainFrame.getInstance());
    }
}
