/*
 * Opens the shared syslog once. For each of seven export formats, it opens Tools > Export, picks
 * the format's toggle button and a scope, unticks one field and points the file field at a
 * temporary path. It then presses OK and expects the evaluation message and no written file.
 * Dialog changes run on the event thread through AppHarness.onEdt, and the dialog is hidden before
 * the next format.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tools > Export: each format with its panel runs up to the evaluation message of this edition,
 * and writes no file.
 */
class ExportTest
{
	/**
	 * Kept after start so the last check can count the window's tabs.
	 */
	static MainFrame window;

	@BeforeAll
	static void start() throws Exception
	{
		FilterTestSupport.open("sys.log", FilterTestSupport.SYS_LOG);
		window = FilterTestSupport.window;
	}

	@Test
	void eachFormatEndsInTheEvaluationMessage() throws Exception
	{
		Path dir = Files.createTempDirectory("export");
		String[] scopes = {"Selected entries", "Displayed entries", "All file entries"};
		String[] formats = {"CSV file", "XML file", "HTML file", "JSON file", "LogMX log entries file", "LogMX tab", "Clipboard"};
		for (int i = 0; i < formats.length; i++)
		{
			// The index modulo three cycles through the scopes: formats 0, 3 and 6 get "Selected
			// entries", 1 and 4 "Displayed entries", 2 and 5 "All file entries".
			String format = formats[i], scope = scopes[i % scopes.length];
			FilterTestSupport.menu("Tools", "Export");
			ExportDialog dialog = (ExportDialog) AppHarness.waitWindow("the export dialog", w -> w instanceof ExportDialog, 5000);
			Path file = dir.resolve("out" + i);
			AppHarness.onEdt(() -> {
				for (ToggleIconButton b : AppHarness.all(dialog, ToggleIconButton.class))
					if (b.getText().startsWith(format))
						b.doClick();
				// Only an enabled scope button is clicked; otherwise the dialog keeps its current
				// scope.
				for (JRadioButton b : AppHarness.all(dialog, JRadioButton.class))
					if (b.getText() != null && b.getText().contains(scope) && b.isEnabled())
						b.doClick();
				// one field less to export
				AppHarness.all(dialog, JCheckBox.class).stream().filter(JCheckBox::isShowing).findFirst().get().setSelected(false);
				// the first field of the format's panel is its file
				AppHarness.all(dialog, JTextField.class).stream().filter(JTextField::isShowing).findFirst()
					.ifPresent(f -> { if (f.getText().contains("/")) f.setText(file.toString()); });
				return null;
			});
			assertTrue(AppHarness.onEdt(() -> AppHarness.findButton(dialog, "OK").isEnabled()), format);
			// OK is clicked later rather than waited on, because it opens a modal message that
			// would block the event thread.
			AppHarness.later(AppHarness.findButton(dialog, "OK")::doClick);
			String message = FilterTestSupport.message("Evaluation Version");
			assertTrue(message.contains("Feature not available in this Evaluation Version"), format + ": " + message);
			assertFalse(Files.exists(file), format);
			AppHarness.onEdt(() -> { dialog.setVisible(false); return null; });
		}
		// A single tab shows that no format, "LogMX tab" included, opened a tab.
		assertEquals(1, window.getTabs().size());
	}
}
