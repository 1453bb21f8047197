package com.tortaria.logmx.util.gui;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Creates the views of a <code>WrappingTextPane</code>: its text views have no minimum width, so
 * that long words can be wrapped anywhere.
 */
final class WrappingViewFactory implements ViewFactory {

	private final WrappingTextPane textPane;

	WrappingViewFactory(WrappingTextPane textPane) {
		this.textPane = textPane;
	}

	@Override
	public final View create(Element element) {
		String kind = element.getName();
		// Paragraphs wrap their rows into lines; sections stack paragraphs vertically.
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
			return new IconView(element);
		}
		// Any other element, text content included, gets the label view without a minimum width.
		return new NoMinSpanLabelView(textPane, element);
	}
}
