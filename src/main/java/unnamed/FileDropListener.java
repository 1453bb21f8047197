/*
 * Handles files dropped onto the main frame. drop accepts either a native file list or a single
 * URL, skips folders with an error dialog, and hands the remaining absolute paths to
 * MainFrame.loadMultiple. Before loading, toPages picks one merge mode for the whole batch from
 * the file count and whether a file is already loaded, asking the user through a ChoiceDialog
 * where needed. It then stamps that mode onto a copy of default ItemMetadata for each file. One
 * shared instance is kept, so the frame passed to later getInstance calls is ignored.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.OpenFileAction;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.ChoiceDialog;
import com.tortaria.logmx.util.gui.MessageType;

/**
 * A simple D'n'D listener opening the dropped files, warning the user when a folder is dropped.
 */
public final class FileDropListener implements DropTargetListener {

	private static FileDropListener instance = null;

	/**
	 * Flavor for a dropped java.net.URL, built once in the constructor because its creation can
	 * throw.
	 */
	private final DataFlavor urlFlavor;

	private MainFrame frame = null;
	
	private FileDropListener(MainFrame frame) {
		super();
		this.frame = frame;
		DataFlavor flavor = null;
		try {
			flavor = new DataFlavor("application/x-java-url;class=java.net.URL");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		urlFlavor = flavor;
	}

	/**
	 * Lazily creates the single listener on the first call; the method is not synchronized, and
	 * the frame argument matters only on that first call.
	 */
	public static FileDropListener getInstance(MainFrame frame) {
		if (instance == null)
			instance = new FileDropListener(frame);
		return instance;
	}

	/**
	 * Accepts every drag as copy-or-move without inspecting the data; the flavor check happens
	 * only at drop time.
	 */
	public final void dragEnter(DropTargetDragEvent e) {
		e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
	}

	public final void dragExit(DropTargetEvent e) { }

	public final void dragOver(DropTargetDragEvent e) { }

	public final void dropActionChanged(DropTargetDragEvent e) { }

	/**
	 * Synchronized so two drops on this shared listener are handled one after the other; the
	 * unchecked cast is needed because javaFileListFlavor data comes back as a plain Object.
	 */
	@SuppressWarnings("unchecked")
	public final synchronized void drop(DropTargetDropEvent e) {

		// Any exception below, from reading the transfer data or from loading, lands in the catch,
		// which prints it and rejects the drop.
		try {

			Transferable tr = e.getTransferable();
			final List<File> files;
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				files = (List<File>)tr.getTransferData(DataFlavor.javaFileListFlavor);
			} else if(tr.isDataFlavorSupported(urlFlavor)) {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				final java.net.URL url = (java.net.URL) tr.getTransferData(urlFlavor);
				files = new ArrayList<File>();
				files.add(new File(url.getFile()));
			} else {
				MessageDialogs.showError("Unsupported Drag'n'Drop operation,\n" +
				"please drop only normal files here!",
				frame
				);
				e.rejectDrop();
				return;
			}

			// An empty list skips loading but still completes the drop.
			if(!files.isEmpty()) {
				
				final List<String> filenames = new ArrayList<String>(files.size());
				for(final File file : files) {
					// Each folder gets its own dialog and is left out; if every entry is a folder,
					// loadMultiple still runs with an empty list, which toPages maps to NO_MERGE.
					if (file.isDirectory()) {
						MessageDialogs.showError(
							"You have dropped folder \""+file.getAbsolutePath() + "\", \n"
							+ "please drop only normal files here!",
							frame
						);
					} else {
						filenames.add(file.getAbsolutePath());
					}
				}

				frame.loadMultiple(
					toPages(filenames),
					(Object) null
				);
			}
			e.getDropTargetContext().dropComplete(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			e.rejectDrop();
		}
	}
	
	/**
	 * One file with nothing loaded opens in a new tab. One file dropped onto a loaded one follows
	 * AppOptions.openFileAction and asks only when that is ASK. Several files always ask, and
	 * offer a third merge-with-current choice only when a file is loaded. Zero files fall through
	 * to NO_MERGE.
	 */
	private List<ItemMetadata> toPages(List<String> filenames) {
		final int filesNum = filenames.size();
		final MergeMode mergeMode;
		final boolean isFirstFileLoaded = frame.isCurrentLoaded();
		final ItemMetadata pageMetadata = ItemMetadata.createDefault();
		final ArrayList<ItemMetadata> pages = new ArrayList<ItemMetadata>(filenames.size());
		if (!isFirstFileLoaded && filesNum == 1) {
			// open single file in a new tab :
			mergeMode = MergeMode.NO_MERGE;
		} else if (isFirstFileLoaded && filesNum == 1) {
			if (AppOptions.openFileAction == OpenFileAction.ASK) {
				final String[] choices = new String[] {
						"Open file in a new tab",
						"Merge file with current file"
					};
				final ChoiceDialog dialog = new ChoiceDialog(
					MainFrame.getInstance(),
					"Please choose the action to perform:",
					"Open files",
					choices,
					MessageType.QUESTION,
					true
				);
				final int answer = dialog.showChoice();
				// Index 1 is the second choice, merge; any other answer opens a new tab.
				if (answer == 1 /* merge */) {
					mergeMode = MergeMode.WITH_CURRENT;
				} else {
					mergeMode = MergeMode.NO_MERGE;
				}
				// With the don't-ask box ticked, answer 0 stores NEW_TAB and any other answer
				// stores MERGE, so later single-file drops skip this dialog.
				if (dialog.isDontAskAgain()) {// remember the choice
					AppOptions.openFileAction = answer == 0 ? OpenFileAction.NEW_TAB : OpenFileAction.MERGE;
				}
				
			} else if (AppOptions.openFileAction == OpenFileAction.MERGE) {
				mergeMode = MergeMode.WITH_CURRENT;
			} else /* OpenFileAction.NEW_TAB */{
				mergeMode = MergeMode.NO_MERGE;
			}
		} else if (!isFirstFileLoaded && filesNum > 1) {
			final String[] choices = new String[] {
				"Open files in new tabs",
				"Merge files in one tab"
			};
			// The last argument is false here, where the single-file dialog passes true, and no
			// answer from this dialog is stored in AppOptions.
			final ChoiceDialog dialog = new ChoiceDialog(
				MainFrame.getInstance(),
				"Please choose the action to perform:",
				"Open files",
				choices,
				MessageType.QUESTION,
				false
			);
			final int answer = dialog.showChoice();
			if (answer == 1) {// merge files in single tab
				mergeMode = MergeMode.SPECIFIED_FILES;
			} else {// open in new tabs
				mergeMode = MergeMode.NO_MERGE;
			}
		} else if (isFirstFileLoaded && filesNum > 1) {
			final String[] choices = new String[] {
				"Open files in new tabs",
				"Merge files in one new tab",
				"Merge files with current file"
			};
			final ChoiceDialog dialog = new ChoiceDialog(
				MainFrame.getInstance(),
				"Please choose the action to perform:",
				"Open files",
				choices,
				MessageType.QUESTION,
				false
			);
			final int answer = dialog.showChoice();
			// Answers map by index: 1 merges the dropped files into a new tab (SPECIFIED_FILES), 2
			// merges them into the current file, and anything else opens each file in its own tab.
			if (answer == 1) {// merge files in separate tab
				mergeMode = MergeMode.SPECIFIED_FILES;
			} else if (answer == 2) {
				mergeMode = MergeMode.WITH_CURRENT;
			} else {// open in new tabs
				mergeMode = MergeMode.NO_MERGE;
			}
		} else {// no file to open
			mergeMode = MergeMode.NO_MERGE;
		}
		
		pageMetadata.mergeMode = mergeMode;
		
		for (final String filename : filenames) {
			// Copied per file so each page gets its own path while sharing the chosen merge mode.
			final ItemMetadata page = pageMetadata.copy();
			page.path = filename;
			pages.add(page);
		}
		return pages;
	}
}
