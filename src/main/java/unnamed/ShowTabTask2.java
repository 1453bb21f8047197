package unnamed;

/**
 * Applies the copied pattern once its panel has been shown.
 */
final class ShowTabTask2 implements Runnable {
	
	private DateFormatPanel panel;
	private LogParserPattern parser;

	ShowTabTask2(NewParserDialog dialog, DateFormatPanel tabWithXml, LogParserPattern item) {
		panel = tabWithXml;
		parser = item;
	}

	@Override
	public final void run() {
		panel.applyItem(parser);
	}
}
