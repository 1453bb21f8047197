package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

import java.awt.Window;
import java.util.List;

/**
 * Checks of the names given to new workspaces.
 */
final class WorkspaceNames {

  private WorkspaceNames() {
  }

  /**
   * A valid name is not blank and is not the name of an existing workspace. A null name (dialog
   * cancelled) is refused silently; other refusals are explained in a warning.
   *
   * @param name the name typed by the user, or null
   * @param workspaces the existing workspaces
   * @param parent the window the warning is shown on
   * @return true if the name can be used
   */
  static boolean validate(String name, List<Workspace> workspaces, Window parent) {
    if (name == null) {
      return false;
    }
    // Blank names, as LogSourceEntry.isBlank judges them, are refused with a warning.
    if (LogSourceEntry.isBlank(name)) {
      MessageDialogs.showWarning("Please give a name to the new workspace.", parent);
      return false;
    }
    for (Workspace ws : workspaces) {
      // Names match exactly and case-sensitively, so "Logs" and "logs" can both exist. An empty
      // list accepts any non-blank name.
      if (name.equals(ws.getName())) {
        MessageDialogs.showWarning("A workspace named \"" + name + "\" already exists.\nPlease choose another name.", parent);
        return false;
      }
    }
    return true;
  }
}
