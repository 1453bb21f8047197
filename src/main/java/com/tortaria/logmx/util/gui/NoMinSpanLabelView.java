package com.tortaria.logmx.util.gui;

import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.View;

/**
 * A <code>LabelView</code> that has a 0 minimum x span, so that it can be shrunk to any size.
 */
final class NoMinSpanLabelView
extends LabelView {
	

	
	/** Constructor */
	public NoMinSpanLabelView(WrappingTextPane wrappingTextPane, Element element) {
		super(element);
	}

	
	/** Returns 0 along the x axis, and the default minimum span along the y axis */
	public final float getMinimumSpan(int axis) {
		switch (axis) {
			case View.X_AXIS: return 0f;
			case View.Y_AXIS: return super.getMinimumSpan(axis);
			// Only the X and Y axes are valid. Any other value is rejected at once.
			default: throw new IllegalArgumentException("Invalid axis: " + axis);
		}
	}

	
}
