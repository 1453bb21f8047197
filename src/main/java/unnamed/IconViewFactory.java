/*
 * Picks a Swing view for each element of a styled document by comparing its name with the standard
 * element names, so paragraphs, sections, components and icons each get their own view.
 */
package unnamed;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Creates the views of a styled text whose icons are aligned on the text line.
 */
final class IconViewFactory implements ViewFactory {

	@Override
	public final View create(Element element) {
		String kind = element.getName();
		if (AbstractDocument.ParagraphElementName.equals(kind)) {
			return new ParagraphView(element);
		}
		if (AbstractDocument.SectionElementName.equals(kind)) {
			return new BoxView(element, View.Y_AXIS);
		}
		if (StyleConstants.ComponentElementName.equals(kind)) {
			return new ComponentView(element);
		}
		if (StyleConstants.IconElementName.equals(kind)) {
			return new AlignedIconView(this, element);
		}
		// Content runs, and any other name including null (the equals calls are made on the
		// constants), fall back to a LabelView.
		return new LabelView(element);
	}
}
