/*
 * Passes tree events to the panel: selecting a class applies it with the current locale, and
 * activating one presses the dialog's OK button.
 */
package unnamed;

final class ClassPathBrowserListener implements ClassPathListener
{
	private ClassPathParserPanel panel;
	
	ClassPathBrowserListener(final ClassPathParserPanel parser)
	{
		this.panel = parser;
	}
	
	@Override
	public final void onSelectionChanged(final String className)
	{
		panel.applyItem(new ClassParserItem(className, panel.getSelectedLocale()));
	}

	@Override
	public final void onActivated()
	{
		panel.formatHelper.getOkButton().doClick();
	}
}
