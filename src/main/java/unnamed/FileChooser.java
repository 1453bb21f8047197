package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.log.AppLogger;

@SuppressWarnings(value={"serial"})
/**
 * A customized {@link JFileChooser} variant.
 * 
 * It styles its icon-only buttons, can open in details view, watches the
 * view type of its file pane and informs the registered {@link ThemeCallbacks},
 * and can resolve the file typed into its file name field.
 */
public final class FileChooser extends JFileChooser {
	
	// Five pixels left and right and none above or below, for icon-only buttons.
	private static final Border buttonBorder = new EmptyBorder(0,5,0,5);
	private static final AppLogger LOG = AppLogger.forName("MXFileChooser");
	
	private JTextField fileNameField = null; 
	List<ThemeCallbacks> listeners = new ArrayList<ThemeCallbacks>();
	
	public FileChooser(File dir, boolean inheritEnter) {
		super(dir);	
		// Runs right after super(dir), so it styles the buttons the chooser built itself.
		this.styleButtons(this);
		
		// This setup relies on an action key and an internal Swing class. Any failure is logged
		// and the chooser still works.
		try {
			// optionally switch to the details view
			if (AppOptions.localFileChooserDetails) {
				javax.swing.Action details = this.getActionMap().get("viewTypeDetails");
				details.actionPerformed(null);
			}
			
			// watch view type changes of the file pane
			Component c = findFilePane(this, 0);
			if (c != null) {
				c.addPropertyChangeListener("viewType", new LogFlagListener(this));
			} else {
				LOG.warning("SwFP not found");
			}
		} catch (Throwable e) {
			LOG.warningWithCause("FVT error", e);
		}
		
		// attach a key listener to the lists and text fields and remember the file name field
		if (inheritEnter) {
			DialogKeyAdapter dka = new DialogKeyAdapter(this);
			// Depth-first walk in which lists and text fields are not descended into. If several
			// text fields exist, the last one visited becomes fileNameField.
			Stack<Component> work = new Stack<Component>();
			work.push(this);
			while (!work.isEmpty()) {
				Component c = work.pop();
				if (c instanceof Container) {
					Container parent = (Container) c;
					for (int i=0;i<parent.getComponentCount();i++) {
						Component child = parent.getComponent(i);
						// lists and text fields get the key listener; every
						// other component is searched further.
						if (child instanceof JList || child instanceof JTextField) {
							if (child instanceof JTextField) {
								fileNameField = (JTextField) child;
							}
							child.addKeyListener(dka);
						} else {
							work.push(child);
						}
					}
				}
			}
			if (fileNameField == null) {
				System.err.println("Warning: T not found");
			}
		}
	}
	public FileChooser(File dir) {
	    this(dir, false);
	}
	public FileChooser() {
	    this(null);
	}
	// Prefers the typed name. Empty text gives the selection, possibly null, and typed text whose
	// absolute path differs from the selection wins. Without inheritEnter only the selection is
	// returned.
	public final File getChosenFile() {
		if (fileNameField == null) {
			return this.getSelectedFile();
		}
		File sf = this.getSelectedFile();	// this also can be null
		String txt = fileNameField.getText().trim();
		File direct = null;
		if (txt.length() == 0) {
			return sf;
		}
		// Either separator marks a path on every platform, and a relative path then resolves
		// against the working directory, not the chooser's.
		if (txt.contains("/") || txt.contains("\\")) {
			direct = new File(txt); // the text holds a path
		} else {
			// get directory, then concat filename
			File appDir = this.getCurrentDirectory();
			direct = new File(appDir, txt);
		}
		// test if direct differs from sf
		if (sf == null) {
			return direct; // nothing selected, use the typed file
		} else if (!sf.getAbsolutePath().equals(direct.getAbsolutePath())) {
			return direct;
		} else {
			return sf; // this is directly the selected file, lets use that.
		}
	}
	@Override
    protected final JDialog createDialog( Component parent ) throws HeadlessException {
		JDialog dlg = super.createDialog(parent);
		// A fixed 600 by 400 replaces the packed size; centering comes after resizing so the new
		// size is used.
		dlg.setSize(600, 400);
		dlg.setLocationRelativeTo(parent);
		return dlg;
	}
	/**
	 * Makes all buttons without text in the given container non-opaque and
	 * gives them a plain border.
	 * @param c Recursively or initially called on the {@link JFileChooser}.
	 */
	private void styleButtons(Container c) {
		Component[] ch = c.getComponents();
		AbstractButton btn = null;
		for (Component ce : ch) {
			if (ce == null) {
				continue;
			} else if (ce.getClass().equals(JButton.class)
					|| ce instanceof JToggleButton) {
				btn = (AbstractButton) ce;
				if (btn.getText() == null || btn.getText().length() == 0) {
					btn.setOpaque(false);
					if (ce instanceof JToggleButton) {
						btn.setBorder(null);
					} else {
						btn.setBorder(buttonBorder);
						btn.setFocusPainted(false);
					}
				}
			} else if (ce instanceof Container) {
				this.styleButtons((Container) ce);
			}
		}
	}
	public final void addListener(ThemeCallbacks c) {
		this.listeners.add(c);
	}
	public final JTextField getFileNameField() {
		return fileNameField;
	}
	/**
	 * 
	 * @param container the container to search
	 * @param level the current nesting depth
	 * @return the Swing file pane, otherwise <code>null</code>.
	 */
	private Component findFilePane(Container container, int level) {
		// search components until found, containers not more than level-10.
		if (level > 10) {
			return null;
		}
		for (Component c : container.getComponents()) {
			if (c instanceof Container) {
				// Matched by exact class name; the search stops at the first hit.
				if (c.getClass().getName().equals("sun.swing.FilePane")) {
					return c;
				} else {
					Component found = this.findFilePane((Container) c, level + 1);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Calls {@link ThemeCallbacks#viewTypeChanged()} on every registered listener.
	 */
	static void fireViewTypeChanged(FileChooser chooser) {
		// Iterates the live list, so listeners must not be added while an event is fired.
		for (ThemeCallbacks listener : chooser.listeners) {
			listener.viewTypeChanged();
		}
	}
	/**
	 * Calls {@link ThemeCallbacks#viewTypeRestored()} on every registered listener.
	 */
	static void fireViewTypeRestored(FileChooser chooser) {
		for (ThemeCallbacks listener : chooser.listeners) {
			listener.viewTypeRestored();
		}
	}
}
