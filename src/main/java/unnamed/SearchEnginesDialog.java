package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ExternalTool;
import com.tortaria.logmx.util.gui.ActionIconLabel;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * The search engines dialog lets the user edit the list of search engines.
 */
public final class SearchEnginesDialog
	extends JDialog
	{
		UrlPatternTable engineTable = null;
		private JButton okButton = null;
		private JButton cancelButton = null;

		boolean cancelled = false;

		/**
		 * Creates a new search engines dialog.
		 */
		public SearchEnginesDialog()
		{
			super(MainFrame.getInstance(),"Search engines",true);

			// Initialize buttons
			cancelButton = new JButton(new SearchEnginesCancelAction(this, "Cancel"));
			okButton = new JButton("OK");
			okButton.addActionListener(new ButtonCloseListener(this));

			engineTable = new UrlPatternTable();
			// The table works on a copy of the global list, so edits stay local until they are
			// saved.
			engineTable.setEntries(new ArrayList<>(AppOptions.searchEngines));
			engineTable.refresh();

			ActionIconLabel newButton = new ActionIconLabel(GuiHelper.addSmallIcon,
					"New search engine",new NewRowEditor(this));

			ActionIconLabel removeButton = new ActionIconLabel(GuiHelper.removeIcon,
					"Remove search engine",new RemoveRowsAction(this));
			removeButton.setBorder(new EmptyBorder(5,1,0,0));

			JPanel centerPanel = new JPanel(new BorderLayout(5,0));
			final JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
			panel.add(newButton);
			panel.add(removeButton);

			centerPanel.add(new JScrollPane(engineTable),BorderLayout.CENTER);
			centerPanel.add(panel,BorderLayout.EAST);

			JPanel mainPanel = new JPanel(new BorderLayout(7,5));
			mainPanel.add(centerPanel,BorderLayout.CENTER);
			mainPanel.setBorder(new EmptyBorder(6,8,6,8));

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			buttonPanel.setBorder(new EmptyBorder(0,0,3,4));

			JPanel buttonPanel2 = new JPanel(new BorderLayout(0,0));
			// The hint explains that "%text" in a URL is replaced by the searched text.
			buttonPanel2.add(new JLabel(" Use \"%text\" in the URL to include searched text"),
					BorderLayout.WEST);
			buttonPanel2.add(buttonPanel,BorderLayout.EAST);

			// Build dialog
			getContentPane().add(mainPanel,BorderLayout.CENTER);
			getContentPane().add(buttonPanel2,BorderLayout.SOUTH);
			// Closing the window is handled by its own window listener.
			addWindowListener(new CloseWindowHandler(this));

			// Handle button pushes
			okButton.setDefaultCapable(true);
			getRootPane().setDefaultButton(okButton);
			// Escape triggers the same action as the Cancel button.
			UiUtils.bindEscapeKey(getRootPane(),(AbstractAction) cancelButton.getAction());

			// Size and position dialog
			setSize(500,250);
			// The minimum size keeps the table and buttons usable when the dialog is shrunk.
			setMinimumSize(new Dimension(400,150));
			GuiHelper.centerWindowOn(this,MainFrame.getInstance());
		}

		/**
		 * Displays the dialog and blocks the calling thread. The method returns the confirmation
		 * status: the calling method should test the boolean to know whether the user validated the
		 * dialog.
		 * @return The confirmation code.
		 */
		public final boolean showDialog()
		{
			// The flag is reset before each display, because the dialog can be shown more than
			// once.
			cancelled = false;
			// Blocks until the modal dialog is disposed.
			setVisible(true);
			return !cancelled;
		}

		/**
		 * Stores the search engines whose name and URL are both filled in.
		 */
		void saveSearchEngines()
		{
			// The global list is replaced, not cleared, so holders of the old list keep their old
			// contents.
			AppOptions.searchEngines = new ArrayList<>();
			TableCellEditor cellEditor = engineTable.getCellEditor();
			// Stopping the active cell editor first commits a cell that is still being typed into,
			// so its value reaches the entries.
			if (cellEditor != null)
			{
				cellEditor.stopCellEditing();
			}
			for (ExternalTool engine : engineTable.getEntries())
			{
				// Entries with a blank name or a blank URL are dropped. Whitespace alone counts as
				// blank.
				if (engine.getName().trim().length() != 0 && engine.getPath().trim().length() != 0)
				{
					AppOptions.searchEngines.add(engine);
				}
			}
		}
	}
