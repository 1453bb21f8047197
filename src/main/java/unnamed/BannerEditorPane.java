/*
 * Read-only, transparent HTML pane used for banner text. setText wraps the given markup in a
 * non-wrapping DIV styled with the default GUI font's name and point size, and reuses that same
 * wrapped markup as the tooltip.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JEditorPane;

import com.tortaria.logmx.util.gui.GuiHelper;

final class BannerEditorPane extends JEditorPane {
	private static Font font = GuiHelper.getDefaultFont();

	public BannerEditorPane(EvaluationBannerPanel banner) {
		setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
		setEditable(false);
		setOpaque(false);
		// A fully transparent selection colour hides any selected text.
		setSelectionColor(new Color(0, 0, 0, 0));
		// Reads the banner's compoundBorder in the constructor, so the banner must build that
		// border before it creates any pane.
		setBorder(banner.compoundBorder);
	}

	public final void setText(String text) {
		text = new StringBuilder( "<HTML><BODY><DIV style=\"white-space:nowrap; font-family:")
				.append(font.getFontName()).append("; font-size:").append(font.getSize())
				.append("pt\">").append(text).append("</DIV></BODY><HTML>").toString();
				super.setText(text);
				setToolTipText(text);
	}

}
