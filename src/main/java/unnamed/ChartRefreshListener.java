package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that refreshes the chart when it is the active one.
 */
final class ChartRefreshListener implements ActionListener {
	/**
	 * Chart to refresh.
	 */
	private ChartView chart;

	/**
	 * Create a ChartRefreshListener for the specified chart.<br>
	 * Listener only refreshes the chart while it is the active one.
	 * 
	 * @param chart Chart to refresh.
	 */
	ChartRefreshListener(ChartView chart) {
		this.chart = chart;
	}

	/**
	 * Perform the refresh of the chart.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Refreshes only when the refreshable chart is the one being shown, so a hidden chart does
		// no work on timer ticks.
		if (chart.activeChart == chart.refreshableChart) {
			chart.refreshableChart.refresh();
		}
	}
}
