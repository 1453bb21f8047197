/*
 * Renders an embedded icon with its vertical alignment pinned at 0.8 instead of IconView's bottom
 * alignment, so 80% of the icon sits above the text baseline; the horizontal axis keeps the
 * default.
 */
package unnamed;

import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.View;

final class AlignedIconView extends IconView {
	AlignedIconView(IconViewFactory iconViewFactory, Element icon) {
		super(icon);
	}

	public final float getAlignment(int axis) {
		switch (axis) {
		case View.Y_AXIS:
			return 0.8f;
		default:
			return super.getAlignment(axis);
		}
	}
}
