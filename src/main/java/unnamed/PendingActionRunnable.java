/*
 * Carries out one deferred request on the options dialog's panels, chosen by an action code:
 * adding a parser entry, selecting a parser, scanning installed managers or showing a message on
 * the general tab.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;

final class PendingActionRunnable implements Runnable {
  private int action;
  private Object argument;

  private OptionsDialog owner;

  PendingActionRunnable(OptionsDialog panel, int action, Object argument) {
    this.owner = panel;
    this.action = action;
    this.argument = argument;
  }

  @Override
  public final void run() {
    // The argument is cast to the type each action expects; a code matching no branch does
    // nothing.
    if (this.action == Settings.SELECT_PARSER_ENTRY) {
      this.owner.parsersPanel.addParsers((NamedOption)this.argument);
    } else if (this.action == Settings.SELECT_PARSER) {
      this.owner.parsersPanel.selectParser((LogFileParser)this.argument);
    } else if (this.action == Settings.SCAN_MANAGERS) {
      this.owner.managersPanel.scanInstalledManagers();
    } else if (action == Settings.SHOW_GENERAL_MESSAGE) {
      this.owner.generalPanel.showMessage((String)this.argument);
    }
  }
}
