/*
 * Runnable that applies a given parser pattern to the date format panel; the dialog argument is
 * unused.
 */
package unnamed;

final class ApplyCopiedPatternTask implements Runnable {
	
	private DateFormatPanel panel;
	private LogParserPattern parser;

	ApplyCopiedPatternTask(NewParserDialog dialog, DateFormatPanel tabWithXml, LogParserPattern item) {
		panel = tabWithXml;
		parser = item;
	}

	@Override
	public final void run() {
		panel.applyItem(parser);
	}
}
