package com.tortaria.logmx.util.gui;

import javax.swing.JComponent;

/**
 * Empty component that the <code>AlignedFlowLayout</code> will stretch so that
 * it uses the remaining width of the container.
 */
public final class StretchComponent extends JComponent {

}
