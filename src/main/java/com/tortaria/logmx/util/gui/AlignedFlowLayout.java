package com.tortaria.logmx.util.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JToolBar;

/**
 * A layout manager that lays out a set of components in rows.
 * Objects of class <code>JToolBar</code> are forced horizontal.
 * <p>Sub-components are arranged inside the current content area from left to right,
 * using their preferred width, and wrapped onto a new row when the width is exceeded.
 * <p>A sub-component can be an instance of class <code>StretchComponent</code>.
 * Its width will be automatically computed so that it uses all the available space,
 * taking into account the presence and width of sub-components located after it.
 * <p>The "hgap" and "vgap" properties are used to define the space between the 
 * sub-components, and between them and the overall content area borders.
 * <p>The overall component alignment can be
 * <code>0</code> (left),
 * <code>1</code> (center) or
 * <code>2</code> (right).
 * <p>Unlike class <code>java.awt.FlowLayout</code>, this class is not
 * compatible with method <code>Container.setComponentOrientation()</code>.
 */
public final class AlignedFlowLayout
implements LayoutManager {
	
	
	// ATTRIBUTES
	
	/** Current alignment (0: left, 1: center, 2: right) */
	private int alignment = 0;
	
	/** Current horizontal gap */
	private int hgap = 0;

	/** Current vertical gap */
	private int vgap = 0;

	
	
	// CONSTRUCTORS
	
	/** Creates an instance of class AlignedFlowLayout, with "left" alignment, and horizontal and vertical gaps of 5 pixels */
	public AlignedFlowLayout() {
		// Delegates to the private constructor, so the result is left alignment with 5-pixel
		// horizontal and vertical gaps.
		this(0);
	}

	/** Creates an instance with "left" alignment and gaps of 5 pixels (the given value is not used) */
	private AlignedFlowLayout(int alignment) {
		this(0, 5, 5);
	}

	/** Creates an instance of class AlignedFlowLayout with the given alignment and gaps */
	public AlignedFlowLayout(int alignment, int hgap, int vgap) {
		this.alignment = alignment;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	
	
	
	// PUBLIC METHODS
	
	/**
	 * Adds a component to the container.
	 * If the component is an instance of class <code>JToolBar</code>, this method
	 * forces its orientation to horizontal.
	 * @param name The name of the component
	 * @param component The component to be added
	 */
	public final void addLayoutComponent(String name, Component component) {
		// Any component that is not a JToolBar makes the cast throw a ClassCastException, which is
		// swallowed, so only toolbars are changed.
		try {
			((javax.swing.JToolBar) component).setOrientation(javax.swing.SwingConstants.HORIZONTAL);
		}
		catch (Exception e) {}
	}
	
	
	
	/**
	 * Removes the specified component from our layout.
	 * As we do not keep track of added components, this method actually does nothing.
	 * @param component The component to be removed
	 */
	public final void removeLayoutComponent(Component component) {}
	
	
	
	/**
	 * Returns the preferred dimensions for this layout
	 * given the components in the specified target container.
	 * <p>Its width is the current width of the container.
	 * <br>Its height is the number of rows times the highest sub-component height, plus insets and gaps.
	 * @param container The container which needs to be laid out
	 * @return the preferred dimension for this layout
	 */
	public final Dimension preferredLayoutSize(Container container) {
		// Holding the tree lock keeps the child list and the sizes stable while this pass walks
		// them.
		synchronized (container.getTreeLock()) {
		
			// Init
			Dimension dim  = new Dimension(0,0);
			int n = container.getComponentCount();
			Insets insets = container.getInsets();
			int nbRows = 1;
			// The insets are counted in the running width, so a row wraps once components plus
			// insets plus gaps go past the container width.
			int rowWidth = insets.left + insets.right;
			int containerWidth = container.getSize().width;
			int rowHeight = 0;
			int componentsInRow = 0;

			// For each subcomponent
			for (int i = 0; i < n; i++) {
				Component component;
				if ((component = container.getComponent(i)).isVisible()) {
					Dimension componentDim = component.getPreferredSize();
					rowHeight = Math.max(rowHeight, componentDim.height);
					// Adds the gap before every visible component except the one at index 0, even
					// when the current row has only just been started.
					if (i > 0) rowWidth += hgap;
					rowWidth += componentDim.width;
					// Wrapping can only happen after a row already holds a component, so one
					// component wider than the container still takes a row of its own.
					if (rowWidth + hgap > containerWidth && componentsInRow > 0) {  // never break before the first component of a row
						++nbRows;
						// The new row starts with the component that overflowed, so its width is
						// carried over and no leading gap is added.
						rowWidth = insets.left + insets.right + componentDim.width;
						componentsInRow = 0;
					}
					++componentsInRow;
				}
			}
			
			// Done
			dim.width = containerWidth;
			// Every row is given the tallest height found in any row, and there is one vertical
			// gap above each row plus one below the last. Example: 2 rows of height 20 with vgap 5
			// and zero insets give 2*20 + 3*5 = 55.
			dim.height = insets.top + insets.bottom + (nbRows * rowHeight) + (vgap * (nbRows + 1));
			return dim;
		}
	}
	
	
	
	/**
	 * Returns the minimum dimensions needed to layout the components
	 * contained in the specified target container.
	 * <p>This is a default implementation, which sums the widths of all
	 * the subcomponents, horizontal insets and gaps, keeps the max height,
	 * and finally halves the width.
	 * @param container The container which needs to be laid out
	 * @see #preferredLayoutSize
	 */
	public final Dimension minimumLayoutSize(Container container) {
		synchronized (container.getTreeLock()) {
			Dimension dim  = new Dimension(0,0);
			int n = container.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component component;
				if ((component = container.getComponent(i)).isVisible()) {
					Dimension componentDim = component.getMinimumSize();
					dim.height = Math.max(dim.height, componentDim.height);
					if (i > 0) dim.width += hgap;
					dim.width += componentDim.width;
				}
			}
			Insets insets = container.getInsets();
			// Adds a horizontal gap on each side and a vertical gap at the top and bottom.
			dim.width += insets.left + insets.right + (hgap << 1);
			dim.height += insets.top + insets.bottom + (vgap << 1);
			// The width is halved after insets and gaps are added. Example: children totalling 200
			// with insets and gaps of 10 give (200 + 10) / 2 = 105.
			dim.width /= 2;
			return dim;
		}
	}
	
	
	/**
	 * Called internally by {@link #layoutContainer} to layout a row.
	 */
	private void layoutRow(Container container, int x, int y, int spareSpaceInRow, int rowHeight, int rowStart, int rowEnd) {
		synchronized (container.getTreeLock()) {
		
			// Alignment...
			switch (alignment) {
				
				// Left alignment...
				case 0: {
					break;  // do nothing
					}
					
				// Center in row...
				case 1: {
					// Centring uses integer division, so an odd amount of spare space leaves the
					// extra pixel on the right.
					x += spareSpaceInRow / 2;
					break; 
					}
					
				// Right alignment...
				case 2: {
					x += spareSpaceInRow;
					break; 
					}
				
			}

			// Layout all components in this row
			for (int i = rowStart; i < rowEnd; i++) {
				Component component;
				if ((component = container.getComponent(i)).isVisible()) {
					// Each component is centred vertically in its row, using the size that
					// layoutContainer gave it with setSize.
					component.setLocation(x, y + ((rowHeight - component.getSize().height) / 2));
					// The x position only moves for visible components, so hidden children leave
					// no gap.
					x += hgap + component.getSize().width;
				}
				
			}
		
		}
	}


	/**
	 * Lays out the container passed as a parameter
	 * @param container The specified component being laid out
	 * @see Container
	 */
	public final void layoutContainer(Container container) {
		synchronized (container.getTreeLock()) {
		
			// Init
			Insets insets = container.getInsets();
			// This is the usable width once both insets and one hgap on each side are removed. It
			// can come out negative for a very narrow container.
			int containerWidth = (container.getSize().width) - (insets.left + insets.right + (hgap << 1));
			int nbComponents = container.getComponentCount();
			int summedRowWidths = 0;
			// The first row begins one vgap below the top inset, which matches the extra vgap
			// counted in preferredLayoutSize.
			int y = insets.top + vgap;
			int rowHeight = 0;
			int rowStart = 0;
			
			// For all sub-components
			for (int i = 0; i < nbComponents; i++) {
				
				// Skip invisible subcomponents
				Component component;
				if ((component = container.getComponent(i)).isVisible()) {
				
					// Compute sub-component's width and height
					Dimension d = component.getPreferredSize();
					
					// If current component is a StretchComponent...
					if (component instanceof StretchComponent) {
						
						// Compute the width beyond this component itself
						int additionalSumWidths = 0;
						// Adds up the preferred width of every visible component after the stretch
						// component, including ones that will end up on later rows, with one hgap
						// per component.
						for (int j = i + 1; j < nbComponents; j++) {
							
							// Current sub-component if valid
							Component component2;
							if ((component2 = container.getComponent(j)).isVisible()) {
								additionalSumWidths += component2.getPreferredSize().width + hgap;
							}
							
						}
						
						// Update component representation
						int spaceLeft = Math.max(0, containerWidth - additionalSumWidths - summedRowWidths);
						component.setSize(spaceLeft, d.height);
						// No hgap is added here, unlike the regular branch, so the gap after the
						// stretch component comes only from additionalSumWidths.
						summedRowWidths += spaceLeft;
					
						// Update current row height
						rowHeight = Math.max(rowHeight, d.height);
						
					}

					// Else if component is a regular component... 
					else {
						
						// Update component representation
						component.setSize(d.width, d.height);
	
						// If not 1st row item, we have to ensure the width stays within bounds
						if (summedRowWidths != 0 && summedRowWidths + d.width > containerWidth) {
							// The finished row covers indices rowStart up to, but not including,
							// i. Its spare space sets the offset used for centre or right
							// alignment.
							layoutRow(container,
									insets.left + hgap,
									y,
									containerWidth - summedRowWidths,
									rowHeight,
									rowStart,
									i);
							// The component that overflowed becomes the first item of the new row.
							summedRowWidths = d.width;
							y += vgap + rowHeight;
							rowHeight = d.height;
							rowStart = i;
						}
						
						// Else just update the summed row widths
						else {
							// Adds a gap only between items of the same row. A row that starts
							// with a zero-width item gets no gap before the next one.
							if (summedRowWidths > 0) summedRowWidths += hgap;
							summedRowWidths += d.width;
							rowHeight = Math.max(rowHeight, d.height);
						}
							
					}
					
				}
				
			}
			
			// Finish layout
			layoutRow(container,
					insets.left + hgap,
					y,
					containerWidth - summedRowWidths,
					rowHeight,
					rowStart,
					nbComponents);
			
		}
	}
	
	
	
	/**
	 * Returns the String representation of this instance.
	 */
	public final String toString() {
		String suffix = "";
		switch (alignment) {
			case 0: suffix = ",align=left"; break;
			case 1: suffix = ",align=center"; break;
			case 2: suffix = ",align=right"; break;
		}
		return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + suffix + "]";
	}
	
	

}
