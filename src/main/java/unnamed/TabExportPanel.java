package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Export to a new tab: the entries keep all their fields, so there is no file and no option.
 */
public final class TabExportPanel
extends ExportPanel
{
	TabExportPanel(ExportDialog exportDialog)
	{
		super(exportDialog);
		JLabel note = new JLabel("Exported entries will be shown in a new tab, with all their fields.",
				GuiHelper.getInfoIcon(), JLabel.LEFT);
		note.setBorder(new EmptyBorder(4, 4, 4, 4));
		// The note is the only content, since this format has no file or option to set.
		this.add(note, BorderLayout.NORTH);
	}

	@Override
	final ExportFormat getFormat()
	{
		return ExportFormat.TAB;
	}

	/**
	 * Nothing to type: always valid.
	 */
	@Override
	final boolean isInputValid()
	{
		return true;
	}

	/**
	 * No option to load.
	 */
	@Override
	final void loadSettings()
	{
	}

	/**
	 * No option to save.
	 */
	@Override
	final void saveSettings(ExportSettings settings)
	{
	}

	/**
	 * No file to name.
	 */
	@Override
	final void resetFileName()
	{
	}

	@Override
	final boolean isAppendMode()
	{
		// A new tab is always created, so there is never an existing target to append to.
		return false;
	}
}
