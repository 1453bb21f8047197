/*
 * Paints every cell of the parser table from the row's LogParserSpec. Columns 0 to 2 are centred
 * and the rest left-aligned. Column 1 shows the parser-type icon with a description tooltip,
 * column 2 a status icon, and columns 3 and 4 the name and pattern text. Disabled specs get grey
 * text and, in both icon columns, 0.4 alpha.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import com.tortaria.logmx.mgr.LogParserUtils;
import com.tortaria.logmx.util.gui.AlphaLabel;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Renders the cells of the parser table, dimming disabled entries
 */
public final class ParserCellRenderer extends AlphaLabel implements TableCellRenderer
{

	public ParserCellRenderer()
	{
		super(1.0f);
		// Must be opaque, or the per-cell background set below is never painted.
		setOpaque(true);
	}

	// Called to render a cell
	@Override
	public final Component getTableCellRendererComponent(JTable p_table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col)
	{
		// Column -1 is asked for the whole row object, and the value argument is not used.
		LogParserSpec spec = (LogParserSpec) p_table.getValueAt(row, -1);

		// Normal rendering
		setBackground(isSelected ? p_table.getSelectionBackground() : Color.WHITE);
		setForeground(spec.enabled ? p_table.getForeground()
			: (isSelected ? GuiHelper.lightGray : Color.LIGHT_GRAY));
		setHorizontalAlignment(col <= 2 ? SwingConstants.CENTER
			: SwingConstants.LEFT);
		// Swing reuses this one component for every cell, so text, tooltip and alpha are reset on
		// each call to keep the previous cell's values from leaking in.
		setText(null);
		setToolTipText(null);
		setAlpha(1.0f);

		if (col == 0)
		{
			setIcon(null);
		}
		else if (col == 1)
		{
			int type = spec.parser.getType();
			setIcon(LogParserUtils.getParserIcon(type));
			setToolTipText(LogParserUtils.getParserDescription(type));
			setAlpha(spec.enabled ? 1.0f : 0.4f);
		}
		else if (col == 2)
		{
			// Only a class-based parser with no loaded fileParser shows the modified or unmodified
			// icon, chosen by its modified flag. Every other case, including a class parser whose
			// fileParser is set, shows okIcon.
			if (spec.parser instanceof ClassParserItem
				&& spec.fileParser == null)
			{
				if (spec.modified)
				{
					setIcon(OptionsDialog.modifiedIcon);
				}
				else
				{
					setIcon(OptionsDialog.unmodifiedIcon);
				}
			}
			else
			{
				setIcon(OptionsDialog.okIcon);
			}
			setAlpha(spec.enabled ? 1.0f : 0.4f);
		}
		else if (col == 3)
		{
			setText(spec.parser.getName());
			setIcon(null);
		}
		else if (col == 4)
		{
			setText(spec.parser.getPattern());
			setIcon(null);
		}

		return this;
	}
}
