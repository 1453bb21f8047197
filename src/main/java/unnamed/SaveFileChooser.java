package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.tortaria.logmx.util.MessageDialogs;

/**
 * Asks where to export settings: a save dialog with, beside the files, the list of the items to
 * export (ticked if they were selected) and a comment stored in the export.
 *
 * @param <E> the type of the exported items
 */
public final class SaveFileChooser<E> {

	/** Extension of the exported settings archives */
	private static final String EXTENSION = "zip";

	private final Window owner;
	private final String itemName;
	private final List<E> items;
	private final List<JCheckBox> itemBoxes = new ArrayList<JCheckBox>();
	private final JTextField commentField = new JTextField();

	/**
	 * @param owner    the parent window
	 * @param itemName the name of the exported items, e.g. "parsers"
	 * @param all      all items that can be exported, or null when all settings are exported
	 * @param selected the items ticked at first (e.g. those selected in the list), or null
	 */
	public SaveFileChooser(Window owner, String itemName, List<E> all, List<E> selected) {
		this.owner = owner;
		this.itemName = itemName;
		// A copy, so later changes to the caller's list can't shift items away from their boxes,
		// which are matched by index.
		this.items = all == null ? new ArrayList<E>() : new ArrayList<E>(all);
		for (E item : items) {
			// Describable items show their label, and other items show their string form.
			JCheckBox box = new JCheckBox(item instanceof Describable ? ((Describable) item).getLabel() : String.valueOf(item));
			// When no items are given as selected, every item starts ticked.
			box.setSelected(selected == null || selected.isEmpty() || selected.contains(item));
			itemBoxes.add(box);
		}
	}

	/**
	 * Shows the save dialog.
	 *
	 * @return the file chosen by the user (with the archive extension), or null if cancelled
	 */
	public final File chooseFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Export " + itemName);
		chooser.setFileFilter(new FileNameExtensionFilter("LogMX settings (*." + EXTENSION + ")", EXTENSION));
		// The default name, for example "logmx-parsers.zip" when itemName is "parsers".
		chooser.setSelectedFile(new File("logmx-" + itemName + "." + EXTENSION));
		chooser.setAccessory(createAccessory());

		// On a warning or a refused replace, the loop shows the dialog again with the user's
		// choices kept. Cancel returns null.
		while (chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			// The test ignores case, so "a.ZIP" stays as it is while "a" becomes "a.zip".
			if (!file.getName().toLowerCase().endsWith("." + EXTENSION)) {
				file = new File(file.getPath() + "." + EXTENSION);
			}
			// With no items, as when all settings are exported, nothing needs to be ticked.
			if (!items.isEmpty() && getSelectedItems().isEmpty()) {
				MessageDialogs.showWarning("Please select the " + itemName + " to export.", owner);
				continue;
			}
			// This check comes after the extension is added, so the file asked about is the one
			// that will be written.
			if (file.exists() && MessageDialogs.askQuestion("File \"" + file.getName()
					+ "\" already exists, do you want to replace it?", owner) != JOptionPane.YES_OPTION) {
				continue;
			}
			return file;
		}
		return null;
	}

	private JPanel createAccessory() {
		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
		// When there are no items, only the comment field is shown.
		if (!itemBoxes.isEmpty()) {
			JPanel boxesPanel = new JPanel();
			boxesPanel.setLayout(new javax.swing.BoxLayout(boxesPanel, javax.swing.BoxLayout.Y_AXIS));
			for (JCheckBox box : itemBoxes) {
				boxesPanel.add(box);
			}
			JScrollPane scrollPane = new JScrollPane(boxesPanel);
			scrollPane.setPreferredSize(new Dimension(200, 200));
			panel.add(new JLabel("Export these " + itemName + ":"), BorderLayout.NORTH);
			panel.add(scrollPane, BorderLayout.CENTER);
		}
		JPanel commentPanel = new JPanel(new BorderLayout(0, 2));
		commentPanel.add(new JLabel("Comment (optional):"), BorderLayout.NORTH);
		commentPanel.add(commentField, BorderLayout.CENTER);
		panel.add(commentPanel, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Returns the items ticked by the user.
	 */
	public final List<E> getSelectedItems() {
		List<E> selected = new ArrayList<E>();
		// Boxes and items share indexes, as both were built from the copied list.
		for (int i = 0; i < items.size(); i++) {
			if (itemBoxes.get(i).isSelected()) {
				selected.add(items.get(i));
			}
		}
		return selected;
	}

	/**
	 * Returns the comment typed by the user, stored in the export, or null.
	 */
	public final String getFormat() {
		String comment = commentField.getText().trim();
		// A blank comment gives null.
		return comment.isEmpty() ? null : comment;
	}
}
