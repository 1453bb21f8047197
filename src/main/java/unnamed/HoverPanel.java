/*
 * Panel that shows a ColorSwatchPanel for a level colour scheme, with a centred caption below it
 * and 4 pixels of padding. It blends its default background with the accent colour to get a hover
 * colour. It then gives both colours, the owning footer and the scheme to a HighlightMouseListener
 * registered on the panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Panel displaying a graph with a caption below it
 *
 */
final class HoverPanel extends JPanel
{
	public HoverPanel(LevelFooter p_owner, LevelColorScheme p_model, String p_text)
	{
		super(new BorderLayout());
		
		final LevelFooter owner = p_owner;
		final LevelColorScheme model = p_model;

		setOpaque(true);
		setBorder(new EmptyBorder(4, 4, 4, 4));
		
		// The background is captured at construction, before any hover change, so the listener has
		// the original colour to restore.
		final Color orgColor = getBackground();
		final Color hoverColor = GuiHelper.blendColors(orgColor, GuiHelper.accentColor, 90.0);
		
		ColorSwatchPanel graph = new ColorSwatchPanel(p_model);
		
		JLabel label = new JLabel(p_text);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		
		add(graph, BorderLayout.CENTER);
		add(label, BorderLayout.SOUTH);		
		
		addMouseListener(new HighlightMouseListener(this, p_owner, hoverColor, orgColor, owner, model));
	}

}
