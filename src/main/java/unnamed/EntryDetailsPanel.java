package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.ExternalTool;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.UndoableTimer;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.WrappingTextPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 *
 * Panel associated with entry details view
 *
 */
public final class EntryDetailsPanel extends JPanel {
	/**
	 * Owning main frame; used to read the current tab and to toggle the details action.
	 */
	private MainFrame mainFrame = null;
	WrappingTextPane textPane = null;
	private EntryDetailsBar toolBar = null;
	private SearchPopupMenu menu = null;
	/**
	 * Reused buffer for the built details text; cleared at the start of each showEntry call rather
	 * than reallocated.
	 */
	private final StringBuilder text = new StringBuilder(200);
	/**
	 * Held while building text and while the delayed decorator restyles it, so the two never touch
	 * the document at once.
	 */
	final Object lock = new Object(); // Used to avoid concurrent access when decorating entry Details text
	private Font font = null;
	
	private final MutableAttributeSet plainStyle = new SimpleAttributeSet();
	private final MutableAttributeSet boldStyle = new SimpleAttributeSet();
	
	private final MutableAttributeSet highlightStyle = new SimpleAttributeSet();
	final MutableAttributeSet stackTraceStyle = new LinkAttributeSet(LinkType.STACK_TRACE);
	final MutableAttributeSet urlStyle = new LinkAttributeSet(LinkType.URL);

	/**
	 * Flat list of start/end offset pairs into the built text; each even index starts a bold range
	 * and the next index ends it.
	 */
	private final List<Integer> highlightOffsets = new ArrayList<Integer>(10);
	
	/**
	 * Non-greedy group so "[[B]]a[[/B]] x [[B]]b[[/B]]" yields two bold ranges, "a" and "b",
	 * rather than one spanning both.
	 */
	private static final Pattern boldTagPattern = Pattern.compile("\\[\\[B\\]\\](.*?)\\[\\[/B\\]\\]"); // Matches [[B]]XXX[[/B]] pattern

	// Whether entry details updates are suspended
	
	private boolean suspended = false;
	
	/**
	 * Builds the read-only wrapping text pane, its link mouse handling and the toolbar;
	 * applyStyles runs before the listeners are attached.
	 */
	public EntryDetailsPanel(MainFrame aMainFrame) {
		super(new BorderLayout(0, 0));
		this.mainFrame = aMainFrame;
		this.font = GuiHelper.getDefaultFont();
		
		this.textPane = new WrappingTextPane(AppOptions.entryDetailsWordWrap);
		this.textPane.setEditable(false);
		this.textPane.setBorder(null);
		final JScrollPane scrollPane = new JScrollPane(this.textPane);
		
		applyStyles();
		
		this.menu = new SearchPopupMenu(this);
		LinkMouseListener linkMouseListener = new LinkMouseListener(this.textPane, this.menu);
		this.textPane.addMouseListener(linkMouseListener);
		this.textPane.addMouseMotionListener(linkMouseListener);
		
		this.toolBar = new EntryDetailsBar(this);

		this.add(scrollPane, BorderLayout.CENTER);
		this.add(this.toolBar, BorderLayout.NORTH);
	}

	/**
	 * Apply styles after entry details font change
	 */
	
	public final void applyStyles() {
		// Details font is one point larger than the table font, e.g. table size 11 gives 12.
		this.font = AppOptions.getTableFont(AppOptions.tableFontSize + 1);

		// Setup plain style
		StyleConstants.setFontFamily(this.plainStyle, this.font.getFamily());
		StyleConstants.setFontSize(this.plainStyle, this.font.getSize());
		StyleConstants.setBold(this.plainStyle, false);

		// Setup bold style
		StyleConstants.setBold(this.boldStyle, true);
		
		// Setup highlight style
		StyleConstants.setBackground(this.highlightStyle, LogCellRenderer.highlightColor);
		StyleConstants.setForeground(this.highlightStyle, LogCellRenderer.matchColor);
		
		// Setup stack trace style (blue text, underlined) 
		StyleConstants.setForeground(this.stackTraceStyle, Color.BLUE);
		StyleConstants.setUnderline(this.stackTraceStyle, true);
		
		// Setup URL link style (blue text, underlined) 
		StyleConstants.setForeground(this.urlStyle, Color.BLUE);
		StyleConstants.setUnderline(this.urlStyle, true);
		
		final StyledDocument doc = this.textPane.getStyledDocument();
		// Zero-length paragraph update with replace=true resets the default paragraph attributes
		// to the plain style.
		doc.setParagraphAttributes(0, 0, this.plainStyle, true);
		// Rebuilds the shown entry so the new styles take effect on existing text.
		refreshSelectedEntry(); // Refresh content
	}

	/**
	 * Apply updated entry details panel font after GUI font change
	 */
	public final void updateFont() {
		// Stores the GUI default font, but applyStyles replaces this.font with the table-based
		// font straight after.
		this.font = GuiHelper.getDefaultFont();
		this.textPane.setFont(this.font);
		applyStyles();
	}
	
	/**
	 * Set provided entry as currently selected entry,
	 * update display accordingly
	 * @param aLogEntry
	 * @param aTab
	 */
	
	public final void showEntry(LogEntry aLogEntry,
	                            LogTab aTab) {
		// Stays true unless the entry is null; drives the find button and details action after the
		// lock is released.
		boolean validSelectedEntry = true;

		synchronized(this.lock) {
			int caretPosition = 0;
			// A null entry clears the pane and leaves the caret at 0.
			if (aLogEntry == null) {
				validSelectedEntry = false;
				this.textPane.setText(null);
			}
			else {
				// Cancel decorator in case built text is currently being decorated
				this.decorator.cancel();

				// Reset previously built text and bold ranges
				this.text.setLength(0);
				// Offsets must be cleared together with the text, since they index into it.
				this.highlightOffsets.clear();

				Column selectedColumn = null;
				int[] selectedAttrIdxRange = null;

				// Build log entry details text from entry custom definition or default one
				final LogFileParser logFileParser = aTab.getParser(aLogEntry);
				// A parser-supplied representation, when present, replaces the field-based layout
				// and skips search highlighting.
				String customDef = (logFileParser != null) ? logFileParser.getEntryStringRepresentation(aLogEntry) : null;
				boolean builtCustomText = false;
				if (customDef != null) {
					builtCustomText = true;

					// Strip [[B]], [[/B]] tags, remembering enclosed text ranges to show in bold
					final Matcher m = boldTagPattern.matcher(customDef);
					int startIdx = 0;
					while (m.find()) {
						// Copies the text before the tag, then records the bold range around the
						// tag's inner text only, so offsets refer to the stripped text.
						this.text.append(customDef, startIdx, m.start());
						this.highlightOffsets.add(this.text.length());
						this.text.append(m.group(1));
						this.highlightOffsets.add(this.text.length());
						startIdx = m.end();
					}
					// Appends the tail after the last tag, or the whole string when no tag
					// matched.
					this.text.append(customDef, startIdx, customDef.length());
				}

				if (!builtCustomText) {
					// Try and highlight selection in entry details
					final SearchSession searchSession = aTab.getSearchSession();
					if (searchSession != null) {
						if (searchSession.getMatchCount() != 0) {
							final SelectionHighlight selection = searchSession.currentMatch();
							if (selection != null) {
								// Highlights only when the search selection belongs to this very
								// entry and its column is one of the displayed fields.
								if (selection.getEntry() == aLogEntry &&
									AppOptions.entryDetailFieldList.contains(selection.getField())) {
									selectedColumn = selection.getField();
									// Copied into a new array because index 0 is shifted below
									// into an absolute offset.
									selectedAttrIdxRange = new int[] {selection.getInterval()[0], selection.getInterval()[1]};
								}
							}
						}
					}

					// Build log entry details text from config fields selection
					List<?> dateFOrmats = null;
					for (final Column column : AppOptions.entryDetailFieldList) {
						// Type 6 marks a date argument column; it is shown only for extended
						// entries and then needs the tab's date formats.
						final boolean isDateArgument = (column.getType() == 6); // Date argument column
						if (isDateArgument) {
							if (!(aLogEntry instanceof IndexedFilter) ) {
								continue;
							}
							dateFOrmats = aTab.getResults();
						}
						
						final String rep = column.getValue(aLogEntry, dateFOrmats);
						// Null-valued fields are skipped entirely, title included, so no empty
						// "[name] " appears.
						if (rep == null) {
							continue;
						}
						
						// Print column title
						this.highlightOffsets.add(this.text.length());
						this.text.append('[').append(column.getName()).append("] ");
						
						// Print column value
						this.highlightOffsets.add(this.text.length());
						if (column.equals(selectedColumn)) {
							// Converts the selection start from a position within the field value
							// to an offset in the whole text; index 1 stays a length.
							selectedAttrIdxRange[0] += this.text.length();
						}
						
						// Every value is followed by the separator, so the trailing one is removed
						// after the loop.
						this.text.append(rep).append(AppOptions.entryDetailsFieldsSeparator);
					}

					final int textLength = this.text.length();
					if (textLength > 0) {
						// Drops exactly one character, so this assumes a one-character separator.
						this.text.setLength(textLength - 1);
					}
				}

				this.textPane.setText(this.text.toString());

				final StyledDocument doc = this.textPane.getStyledDocument();
				// Resets all text to plain style with replace=true before bold ranges are layered
				// on with replace=false.
				doc.setCharacterAttributes(0, doc.getLength(), this.plainStyle, true);
				for (int i = 0; i < this.highlightOffsets.size(); i += 2) {
					final int startOffset = this.highlightOffsets.get(i);
					doc.setCharacterAttributes(startOffset, this.highlightOffsets.get(i + 1) - startOffset, this.boldStyle, false);
				}

				// Try and apply selection highlight to built text
				if (selectedAttrIdxRange != null) {
					// Index 1 is passed as a length, not an end offset.
					doc.setCharacterAttributes(selectedAttrIdxRange[0],
											   selectedAttrIdxRange[1],
											   this.highlightStyle, false);
					// Puts the caret at the end of the highlighted range so it scrolls into view.
					caretPosition = selectedAttrIdxRange[0] + selectedAttrIdxRange[1];
				}
			}

			// Done for both branches inside the lock, after the text is set.
			this.textPane.setCaretPosition(caretPosition);
		}

		this.toolBar.setFindEnabled(validSelectedEntry);
		this.mainFrame.getToolsMenu().getFindInDetailsAction().setEnabled(validSelectedEntry);
	}
	
	// Show find text dialog
	
	public final void showSearchDialog() {
		final FindTextDialog dialog = new FindTextDialog(AppOptions.lastSearchInEntryMsg, this);
		dialog.setVisible(true);
	}
	
	/**
	 * Update entry details if some are currently selected
	 */
	
	private void refreshSelectedEntry() {
		
		final LogTab currentTab = this.mainFrame.getCurrentTab();

		if (currentTab != null) {
			// Set selected entry as current one
			final LogEntry selectedEntry = currentTab.getSelectedEntry();
			if (selectedEntry != null) {
				showEntry(selectedEntry, currentTab);
			}
		}

	}
	
	/**
	 * Show entry details options dialog, refresh entry details afterwards
	 * (after confirming dialog input)
	 */
	
	public final void refreshAfterConfirm() {
		// Refreshes only when the dialog is confirmed.
		boolean isDialogConfirmed = new EntryDetailsDialog().showDialog();
		if (isDialogConfirmed) {
			refreshSelectedEntry();
		}
	}

	/**
	 * Copy selected entry text or entire text if no selection
	 */
	
	public final void copyText() {
		// Null selection means nothing is selected, so the full text is copied.
		String text = this.textPane.getSelectedText();
		if (text == null) {
			text = this.textPane.getText();
		}
		else {
			// Have selected text get updated highlight status
			this.textPane.requestFocus();
			this.textPane.requestFocusInWindow();
		}

		AppUtils.copyToClipboard(text);
	}

	/**
	 * Set wrapping word mode
	 * @param aWrapping
	 */
	
	public final void setWordWrap(boolean aWrapping) {
		this.textPane.setWrapText(aWrapping);
		AppOptions.entryDetailsWordWrap = aWrapping;
	}
	
	/**
	 * Search for provided text, in forward direction, with specified case sensitivity
	 * If text is found, select it
	 * @param theTextToFind
	 * @param isCaseSensitive
	 * @return matching search result
	 */
	
	public final int searchForward(final String theTextToFind, 
								   final boolean isCaseSensitive,
								   boolean doWrap) {
		final String searchText = theTextToFind;

		// Runs at most twice: once from the current selection end, and once more from offset 0
		// when wrapping.
		while (true) {
			// Remembers the query so the find dialog can offer it next time.
			AppOptions.lastSearchInEntryMsg = searchText;
			final String tabText = this.textPane.getText();

			// Escape text to find and case sensitivity if necessary
			int flags = 0;
			if (!isCaseSensitive) {
				flags |= Pattern.CASE_INSENSITIVE;
			}

			// Look for text to find from end of current selection
			final Pattern p = Pattern.compile(Pattern.quote(searchText), flags);
			final Matcher m = p.matcher(tabText);
			// Search starts at the selection end so repeated searches move past the current match.
			final int searchIndex = this.textPane.getSelectionEnd();
			
			// Match was found after current search index => select search result
			if (m.find(searchIndex)) {
				// Request focus so that selection text color pops up
				this.textPane.requestFocus();
				this.textPane.requestFocusInWindow();

				// Select matched text
				this.textPane.setSelectionStart(m.start());
				this.textPane.setSelectionEnd(m.end());
				// When doWrap is still true the match came from the first pass, so WRAPPED_FOUND
				// is returned before any wrap took place.
				return doWrap ? SearchResult.WRAPPED_FOUND : SearchResult.FOUND;
			}
	
			// No match was found after current search index
			if (!doWrap) {
				// Reached end of text, do not search further
				return SearchResult.NOT_FOUND;
			}
			
			// Reset search selection before starting over
			this.textPane.setSelectionStart(0);
			this.textPane.setSelectionEnd(0);
			// Clearing doWrap ensures the second pass ends the loop whether or not it finds a
			// match.
			doWrap = false;
		}
	}

	/**
	 * Search for provided text, in backward direction, with specified case sensitivity
	 * If text is found, select it
	 * @param theTextToFind
	 * @param isCaseSensitive
	 * @param doWrap
	 * @return matching search result
	 */
	
	public final int searchBackward(final String theTextToFind,
									final boolean isCaseSensitive,
									boolean doWrap) {
		final String searchText = theTextToFind;
		
		while (true) {
			AppOptions.lastSearchInEntryMsg = searchText;
			final String tabText = this.textPane.getText();
			
			// Escape text to find and case sensitivity if necessary
			int flags = Pattern.DOTALL;
			if (!isCaseSensitive) {
				flags = flags | Pattern.CASE_INSENSITIVE;
			}
			
			// Look for last occurrence of text to find before start selection index (backward search)
			final Pattern p = Pattern.compile(".*(" + Pattern.quote(searchText) + ").*?", flags);
			// Limits matching to the text before the selection start, so the current match is not
			// found again.
			final Matcher m = p.matcher(tabText).region(0, this.textPane.getSelectionStart());
			
			// Match was found before current search index => select search result
			if (m.matches()) {
				// Request focus so that selection text color pops up
				this.textPane.requestFocus();
				this.textPane.requestFocusInWindow();
				
				// Select matched text
				this.textPane.setSelectionStart(m.start(1));
				this.textPane.setSelectionEnd(m.end(1));
				return doWrap ? SearchResult.WRAPPED_FOUND : SearchResult.FOUND;
			}
		
			if (!doWrap) {
				// Reached start of text, do not search further
				return SearchResult.NOT_FOUND;
			}
			
			// Reset search selection before starting over
			this.textPane.setSelectionStart(tabText.length());
			this.textPane.setSelectionEnd(tabText.length());
			doWrap = false;
		}
	}
	
	/**
	 * Open URL built by provided search engine from selected text
	 * @param aFormat
	 */
	
	public final void copyWithFormat(final ExternalTool aFormat) {
		final String selectedText = this.textPane.getSelectedText();
		// Builds a query URL from the selected text and opens it; the method name does not
		// describe this.
		final String formattedResult = aFormat.buildQueryUrl(selectedText);
		AppUtils.openUrl(formattedResult, this.mainFrame);
	}
	
	/**
	 * Return main text component
	 * @return
	 */

	public final JTextComponent getTextComponent() {
		return this.textPane;
	}

	/**
	 * @return the suspended
	 */
	public final boolean isSuspended() {
		return this.suspended;
	}

	/**
	 * @param theSuspended the suspended to set
	 */
	public final void setSuspended(final boolean theSuspended) {
		// Suspending deactivates the shared details updater; resuming reactivates it.
		this.suspended = theSuspended;
		this.mainFrame.getRecentMenu().setEntryDetailsMaximized(!this.suspended);
	}

	// Show search engines settings dialog box
	
	public static void showSettings() {
		final SearchEnginesDialog dialog = new SearchEnginesDialog();
		dialog.showDialog();
	}

	// Decorates stack traces and URLs in built text after a delay
	private UndoableTimer decorator = new UndoableTimer(200, "EntryDetailsDecorator", new EntryDetailsRefresher(this));
}
