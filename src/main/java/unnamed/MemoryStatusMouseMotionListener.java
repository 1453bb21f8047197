/*
 * Rebuilds the heap bar's HTML tooltip on each mouse move from the panel's latest figures. It
 * shows used, total and max heap, both marks with their change since marking, a red alert line
 * when memory is low, and the click and Ctrl+Click hints.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.tortaria.logmx.util.AppUtils;

final class MemoryStatusMouseMotionListener extends MouseMotionAdapter {
	private LogViewFrame panel;

	MemoryStatusMouseMotionListener(LogViewFrame panel) {
		super();
		this.panel = panel;
	}
	public final void mouseMoved(MouseEvent event) {
		String usedDelta;
		// An unset mark is -1, and the greater-than-zero test also treats a zero mark as unset.
		if (panel.markedUsed > 0L) {
			long usedDiff;
			// Example: mark 100 MB and current use 130 MB give a difference of 30 MB, shown as "
			// (now: +" followed by 30 MB formatted.
			if ((usedDiff = panel.usedMemory - panel.markedUsed) > 0L) {
				usedDelta = " (now: +" + AppUtils.formatSize(Math.abs(usedDiff), true) + ")";
			} else {
				usedDelta = " (now: -" + AppUtils.formatSize(Math.abs(usedDiff), true) + ")";
			}
		} else {
			usedDelta = "";
		}

		String totalDelta;
		if (panel.markedTotal > 0L) {
			long totalDiff;
			if ((totalDiff = panel.totalMemory - panel.markedTotal) > 0L) {
				totalDelta = " (now: +" + AppUtils.formatSize(Math.abs(totalDiff), true) + ")";
			} else {
				totalDelta = " (now: -" + AppUtils.formatSize(Math.abs(totalDiff), true) + ")";
			}
		} else {
			totalDelta = "";
		}

		// The alert line goes at the top of the tooltip whenever the last sample flagged low
		// memory.
		String alert;
		if (panel.lowMemory) {
			alert = "<FONT color=\"red\"><B>LOW MEMORY ALERT!! Click here for more info.</B></FONT><BR><BR>";
		} else {
			alert = "";
		}

		// &lt; and &gt; keep the angle brackets from being read as HTML tags.
		String toolTip = "<HTML>" + alert + "<B>Heap usage: </B>"
		+ AppUtils.formatSize(panel.usedMemory, true) + "<BR><B>Heap total: </B>" 
		+ AppUtils.formatSize(panel.totalMemory, true) + "<BR><B>Heap max: </B>" 
		+ AppUtils.formatSize(panel.maxMemory, true)
		+ "<BR><B>Mark 'used': </B>" 
		+ (panel.markedUsed > 0L ? AppUtils.formatSize(panel.markedUsed, true) + usedDelta : " &lt;none&gt;")
		+ "<BR><B>Mark 'total': </B>" 
		+ (panel.markedTotal > 0L ? AppUtils.formatSize(panel.markedTotal, true) + totalDelta : " &lt;none&gt;")
		+ "<BR>Click to read how to increase available memory.<BR>&lt;Ctrl&gt;+Click to "
		+ (panel.attached ? "attach to" : "detach from") + " main window.</HTML>";
		// attached true means the panel is in its own window, so the hint offers "attach to" the
		// main window.
		panel.heapBar.setToolTipText(toolTip);
	}
}
