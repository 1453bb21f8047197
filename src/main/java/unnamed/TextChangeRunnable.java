/*
 * On each class-field edit, re-checks the OK button, re-arms the several-classes notice and clears
 * the preview.
 */
package unnamed;

final class TextChangeRunnable implements Runnable
{
	private ClassPathParserPanel panel;
	
	TextChangeRunnable(final ClassPathParserPanel parser)
	{
		this.panel = parser;
	}
	
	@Override
	public final void run()
	{
		panel.refresh();
		panel.firstMultiWarning = true;
		panel.formatHelper.clearPreview();
	}
}
