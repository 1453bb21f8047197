/*
 * Lets the user pick one or more parser classes, separated by semicolons, from a class-path tree
 * or by typing them, and turns them into parser items for the new-parser dialog. The tree is
 * loaded the first time the panel is shown, through a background thread, and the check boxes
 * rebuild it. Tree selections come back through applyItem into the class-name field. For tests,
 * loadParsers resolves and instantiates each listed class, and getParser returns the first.
 */
package unnamed;

import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileReader;
import com.tortaria.logmx.mgr.LogParserUtils;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.BrowserOpener;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public final class ClassPathParserPanel extends DateFormatPanel
{
	ClassPathTree classPathTree = null;
	JCheckBox foldEmptyCheck, displayOnlyCheck;
	private JTextField classNameField;
	
	/**
	 * Package entries filtered to parser classes; null until the display-only box is first ticked,
	 * then reused by both tree builders.
	 */
	ArrayList<PackageNode> cachedPackages;
	/**
	 * True until the several-classes notice has been shown once; TextChangeRunnable sets it again
	 * on each edit of the class names.
	 */
	boolean firstMultiWarning;
	/**
	 * Set by the background loader once the tree is filled; from then on onShow starts no new
	 * load.
	 */
	boolean cacheLoaded;
	
	//------------------------------------------------------------------
	//- Constructor
	//------------------------------------------------------------------

	public ClassPathParserPanel(final NewParserDialog ctx)
	{
		super(ctx);
		
		this.classNameField = new JTextField();
		this.firstMultiWarning = true;
		this.foldEmptyCheck = new JCheckBox("Fold empty packages");
		this.displayOnlyCheck = new JCheckBox("Display only LogMX parsers");
		this.cacheLoaded = false;
		this.cachedPackages = null;
		this.formatHelper = ctx;
		this.classPathTree = new ClassPathTree(new ClassPathBrowserListener(this));
		
		final JLabel wanted2CreateParser = GuiHelper.createLinkLabel("Need help to create your Parser?", "Learn how Java Class Parsers work", () -> {
			try
			{
				BrowserOpener.getInstance().open("https://docs.example/parser-dev");
			}
			catch (Exception e)
			{
				MessageDialogs.showError(e.getMessage(), formatHelper);
			}
		});
		
		final JPanel treePanel = new JPanel(new BorderLayout(0, 0));
		treePanel.setBorder(new EmptyBorder(5, 2, 0, 2));
		treePanel.setOpaque(false);
		treePanel.add(new JLabel("ClassPath entries: "), BorderLayout.NORTH);
		treePanel.add(new JScrollPane(this.classPathTree), BorderLayout.CENTER);
		
		final JPanel classPanel = new JPanel(new BorderLayout(5, 0));
		classPanel.setOpaque(false);
		classPanel.setBorder(new EmptyBorder(5, 2, 3, 2));
		classPanel.add(new JLabel("Parser(s) class(es):"), BorderLayout.WEST);
		classPanel.add(this.classNameField, BorderLayout.CENTER);
		classPanel.add(wanted2CreateParser, BorderLayout.SOUTH);
		
		classNameField.setBackground(BACKGROUND);
		// Each edit of the class names re-checks the OK button, re-arms the several-classes notice
		// and clears the preview.
		classNameField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new TextChangeRunnable(this)));
		GuiHelper.trackBackgroundColor(classNameField);
		
		final JPanel checkPanel = new JPanel();
		checkPanel.setOpaque(false);
		
		foldEmptyCheck.setOpaque(false);
		foldEmptyCheck.setHorizontalAlignment(SwingConstants.CENTER);
		displayOnlyCheck.setOpaque(false);
		displayOnlyCheck.setHorizontalAlignment(SwingConstants.CENTER);
		UiUtils.layoutGrid(checkPanel, new Component[]{foldEmptyCheck, displayOnlyCheck}, -1);
		
		// initialisation
		this.foldEmptyCheck.setSelected(true);
		ItemListener iListener = new CheckBoxItemListener(this);
		this.foldEmptyCheck.addItemListener(iListener);
		this.displayOnlyCheck.addItemListener(iListener);
		
		this.setLayout(new BorderLayout());

		final JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setOpaque(false);
		leftPanel.add(classPanel, BorderLayout.NORTH);
		leftPanel.add(treePanel, BorderLayout.CENTER);
		leftPanel.add(checkPanel, BorderLayout.SOUTH);
		
		final JPanel localeBox = this.createLocaleBox();
		localeBox.setOpaque(false);
		localeBox.setBorder(new EmptyBorder(5, 0, 0, 0));

		this.add(leftPanel, BorderLayout.CENTER);
		this.add(localeBox, BorderLayout.SOUTH);
	}

	/**
	 * Apply the item content on the GUI components
	 */
	@Override
	protected final void applyItem(final LogParserPattern item)
	{
		if (item == null)
		{
			this.classNameField.setText(null);
			this.classPathTree.clearSelection();
			this.setLocale(Locale.getDefault());
		}
		else
		{
			final String className = item.getPattern();
			this.classNameField.setText(className);
			
			// An empty class name stops before the locale is changed or any class is loaded.
			if (className.length() == 0)
			{
				return;
			}
			
			this.setLocale(item.getLocale());
			
			// Loaded without error dialogs, since this can run on each tree selection.
			final List<LogFileParser> parsers = this.loadParsers(false);
			
			if (parsers == null)
			{
				return;
			}
			
			// Only a blank parser name is filled in: for classes A;B it becomes the two parsers'
			// names joined by ';'.
			if (this.formatHelper.getNameField().getText().trim().length() == 0)
			{
				StringBuilder n = new StringBuilder(50);
				
				for (final Iterator<LogFileParser> itr = parsers.iterator(); itr.hasNext();)
				{
					n.append(itr.next().getParserName());
					
					if (itr.hasNext())
					{
						n.append(";");
					}
				}
				
				this.formatHelper.getNameField().setText(n.toString());
			}
		}
	}
	
	@Override
	public final boolean isReady()
	{
		return true;
	}

	@Override
	protected final void refresh()
	{
		this.formatHelper.updateOkButton(this.classNameField.getText().trim().length() != 0);
	}

	@Override
	protected final LogParserPattern[] getItems()
	{
		// Classes and names are paired by position after splitting on ';'. For classes A;B;C with
		// names X;Y, class C gets the default name.
		final String[] classes = this.classNameField.getText().split(";");
		final String[] names = this.formatHelper.getNameField().getText().split(";");
		
		final LogParserPattern[] result = new LogParserPattern[classes.length];
		
		for (int i = 0; i < classes.length; i++)
		{
			result[i] = new ClassParserItem(classes[i], this.getSelectedLocale());
			
			if (names.length >= i + 1)
			{
				result[i].setName(names[i]);
			}
			else
			{
				result[i].setName("Unnamed Parser");
			}
		}
		
		return result;
	}
	
	/**
	 * Splits the class field on ';'. Each class that loads and passes the custom-parser check is
	 * instantiated and configured with the selected locale. Failures are skipped, with a warning
	 * only when showError is true. Returns null for a blank field, otherwise a list that may be
	 * empty.
	 */
	private List<LogFileParser> loadParsers(final boolean showError)
	{
		if (this.classNameField.getText().trim().length() == 0)
		{
			return null;
		}
		
		final String[] fqcns = this.classNameField.getText().split(";");
		
		// Text made only of separators, such as ";;", splits into an empty array.
		if (fqcns.length == 0)
		{
			return null;
		}
		
		final List<LogFileParser> parsers = new ArrayList<LogFileParser>();
		
		for (String fqcn : fqcns)
		{
			Class<?> clazz = null;
			
			try
			{
				clazz = LogFileEntry.loadParserClass(fqcn, null, false, this.formatHelper, showError);
			}
			catch (Exception le)
			{
				// A load failure is only printed; clazz stays null, and the warning below covers
				// it when showError is set.
				le.printStackTrace();
			}
			
			if (clazz != null)
			{
				if (LogParserUtils.isCustomParser(fqcn, this.formatHelper))
				{
					try
					{
						final LogFileParser parser = LogFileEntry.instantiateParser(clazz, false, this.formatHelper, showError);
						
						if (parser != null)
						{
							// Configured with the selected locale and a fixed source label before
							// it is kept.
							LogFileReader.configureParser(parser, null, null, this.getSelectedLocale(), "N/A (test string)");
							
							parsers.add(parser);
						}
					}
					catch (Exception le)
					{
						if (showError)
						{
							MessageDialogs.showWarning("Unable to parse test text using class \"" + fqcn + "\":\nCan't instanciate class (class found but constructor failed):\n\n" + AppUtils.describeError(le), this.formatHelper);
						}
					}
				}
				else
				{
					if (showError)
					{
						MessageDialogs.showWarning("Unable to parse test text using class \"" + fqcn + "\":\nClass is not a valid LogMX parser.", this.formatHelper);
					}
				}
			}
			else
			{
				if (showError)
				{
					MessageDialogs.showWarning("Unable to parse test text using class \"" + fqcn + "\":\nCan't instanciate class (no valid class found).", this.formatHelper);
				}
			}
		}
		
		return parsers;
	}

	/**
	 * Loads with error dialogs on and returns null if no class yields a parser. When several
	 * parsers load, the user is told once per edit of the class field that only the first is used.
	 */
	@Override
	final LogFileParser getParser()
	{
		final List<LogFileParser> parsers = this.loadParsers(true);
		
		if (parsers == null)
		{
			return null;
		}
		
		if (parsers.size() == 0)
		{
			return null;
		}
		
		if (parsers.size() > 1 && this.firstMultiWarning)
		{
			this.firstMultiWarning = false;
			MessageDialogs.showInfo("You have selected several classes.\nOnly the first one will be used for Parser test.", this.formatHelper);
		}
		
		return parsers.get(0);
	}

	@Override
	public final void onShow()
	{
		// Once the background loader has filled the tree, later shows do nothing.
		if (this.cacheLoaded)
		{
			return;
		}
		
		// Deferred to the event queue, where the runnable then starts a separate loader thread.
		SwingUtilities.invokeLater(new BrowserLoadRunnable(this));
	}
	
	@Override
	protected final void onHide() {}
}
