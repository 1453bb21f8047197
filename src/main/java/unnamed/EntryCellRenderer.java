/*
 * Draws every entry-tree row with one reused panel that holds a colour swatch and a text label.
 * Group rows hide the swatch and show "Group N" in bold: red with an errors tag when N is the
 * tree's error level, amber with a warnings tag when it is the warning level, and black otherwise.
 * Entry rows show the swatch in the entry's colours and the entry's name in plain text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogLevel;

public final class EntryCellRenderer extends JPanel implements TreeCellRenderer
{
	private JLabel colorSwatch, textLabel;
	
	
	private Font boldFont = null, plainFont = null;
	
	/**
	 * Captured from the new swatch before any styling, and used as the text colour of entry rows.
	 */
	private final Color defaultForeground;
	
	
	
	public EntryCellRenderer() {

		super(new FlowLayout(FlowLayout.LEFT, 3, 1));
		
		Dimension size = null;
		this.add(this.colorSwatch = new ColorSwatch(this, size = new Dimension(19, 19)));

		this.add(this.textLabel = new JLabel());
		
		this.plainFont   = this.colorSwatch.getFont();
		this.boldFont    = this.plainFont.deriveFont(Font.BOLD);
		this.defaultForeground = this.colorSwatch.getForeground();

		// The swatch never draws this text, because its paintComponent paints only the fill and
		// the dot.
		this.colorSwatch.setText("    "); // width of four spaces
		this.colorSwatch.setOpaque(true);
		this.colorSwatch.setFont(this.boldFont);
		this.colorSwatch.setBorder(BorderFactory.createLineBorder(AppMetalTheme.secondary1, 1));
				
		this.textLabel.setOpaque(true);
		this.textLabel.setFont(this.plainFont);
	}
	
	
	
	
	public final Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus)
	{
		EntryNode node = null;
		EntryTree treee = null;
		
		treee = (EntryTree) tree;
		
		// A null value returns the panel unchanged, still set up for whichever row it last drew.
		if ((node = (EntryNode) value) == null)
			return this;
		
		String labelText = null;
		LogLevel entry = node.getEntry();
		Color background = null, foreground = Color.BLACK;
		Font font = null;
		
		if (node.isGroup())
		{
			int level = node.getGroupLevel();
			labelText = "Group " + level;
			if (level == treee.getErrorLevel())
			{
				background = LevelRegistry.RED;
				labelText += "  (ERRORS)";
			}
			else if (level == treee.getWarningLevel())
			{
				background = LevelRegistry.AMBER;
				labelText += "  (WARNINGS)";
			}
			else
				background = Color.BLACK;
			
			font = this.boldFont;
		}
		else if (entry != null)
		{
			labelText   = entry.name;
			background  = entry.color;
			foreground  = entry.foregroundColor;
			font        = this.plainFont;
		}
		
		setEnabled(tree.isEnabled());
		
		this.colorSwatch.setVisible(!node.isGroup());
		this.colorSwatch.setBackground(background);
		this.colorSwatch.setForeground(foreground);

		this.textLabel.setText(labelText);
		// Selected or focused rows get the theme highlight; all other rows blend into the tree
		// background.
		this.textLabel.setBackground(! (selected || hasFocus) ? tree.getBackground() : AppMetalTheme.primary3);
		this.textLabel.setForeground(node.isGroup() ? background : defaultForeground);
		this.textLabel.setFont(font);

		return this;
	}

	
	
	/**
	 * Look-and-feel code passes ColorUIResource backgrounds. Swapping them for null leaves the
	 * panel's background unset, so the parent's colour shows through.
	 */
	@Override
	public final void setBackground(Color bg)
	{
		if (bg instanceof ColorUIResource)
			bg = null;
		super.setBackground(bg);
	}
}
