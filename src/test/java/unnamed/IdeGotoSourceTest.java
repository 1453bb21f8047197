/*
 * Checks that an IDE entry set up in the options is used to preview and then open the source of a
 * stack trace line in the entry details. Setup writes a 20-line source file into a temporary tree,
 * starts IdePluginStandIn over that tree, stores it as a disabled editor entry in the config, and
 * opens a JSON log whose single entry carries a two-frame stack trace. The test enables that entry
 * through the options dialogs, deletes the other entries, hovers two frames to read their
 * tooltips, and clicks one. It then checks what IdePluginStandIn recorded as opened. The ide and
 * window fields are shared by setup, test and teardown.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.business.EditorConfig;
import com.tortaria.logmx.business.IdeType;

/**
 * Go to source: an IDE set up in the options (the plug-in stand-in's port), then the stack trace
 * line of an entry previewed on hover and opened on click.
 */
class IdeGotoSourceTest
{
	static IdePluginStandIn ide;

	static MainFrame window;

	@BeforeAll
	static void start() throws Exception
	{
		Path sources = Files.createTempDirectory("sources");
		Files.createDirectories(sources.resolve("com/acme"));
		// Each of the 20 lines reads "// line N", so a preview's text shows exactly which lines
		// around the target were sent.
		Files.write(sources.resolve("com/acme/Svc.java"), IntStream.rangeClosed(1, 20).mapToObj(i -> "// line " + i)
			.collect(Collectors.joining("\n")).getBytes(StandardCharsets.UTF_8));
		ide = new IdePluginStandIn(sources);
		// The entry is stored disabled so the test can enable it through the editor's check box;
		// its port is IdePluginStandIn's port.
		String disabled = ConfigCodec.joinValues(List.of(new EditorConfig(false, IdeType.ECLIPSE, "127.0.0.1", ide.getPort())));
		// Each backslash produced by joinValues is doubled so that it comes back as a single
		// backslash once the config line is read with escapes.
		AppHarness.useConfig("firstFileLoad=false", "idePlugins=" + disabled.replace("\\", "\\\\"));
		Path log = AppHarness.log("trace.json", "{\"timeMillis\":1704448800000,\"thread\":\"main\",\"level\":\"ERROR\","
			+ "\"loggerName\":\"com.acme.Svc\",\"message\":\"failed\",\"thrown\":{\"name\":\"java.lang.IllegalStateException\","
			+ "\"message\":\"boom\",\"extendedStackTrace\":[{\"class\":\"com.acme.Svc\",\"method\":\"run\",\"file\":\"Svc.java\","
			+ "\"line\":12,\"exact\":true,\"location\":\"app.jar\",\"version\":\"1.0\"},{\"class\":\"com.acme.Gone\",\"method\":\"call\","
			+ "\"file\":\"Gone.java\",\"line\":3,\"exact\":true,\"location\":\"app.jar\",\"version\":\"1.0\"}]}}\n");
		window = AppHarness.start(log.toString());
		// Waits up to 30 s for exactly one tab that has also finished loading.
		AppHarness.waitFor("a loaded tab", () -> window.getTabs().size() == 1 && MainFrame.isLoaded(window.getTabs().get(0)), 30000);
	}

	@AfterAll
	static void stop() throws Exception
	{
		// Closes IdePluginStandIn once after all tests have run.
		ide.close();
	}

	/** Moves the mouse over a text of the entry details; returns where. */
	static Rectangle hover(JTextComponent details, String text) throws Exception
	{
		// The point used is three characters into the first match of text, which puts it inside
		// the frame rather than on its edge; a missing text makes indexOf return -1, giving offset
		// 2.
		Rectangle at = AppHarness.onEdt(() -> details.modelToView2D(details.getText().indexOf(text) + 3).getBounds());
		AppHarness.onEdt(() -> {
			// The move goes one pixel right of that character at half its height, with no button
			// held, as a plain hover would.
			details.dispatchEvent(new MouseEvent(details, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, at.x + 1,
				at.y + at.height / 2, 0, false));
			return null;
		});
		// The same rectangle is returned so a later click can hit the spot that was previewed.
		return at;
	}

	@Test
	void anIdeSetUpInTheOptionsPreviewsAndOpensTheSourceOfAStackTraceLine() throws Exception
	{
		OptionsDialog d = OptionsDialogTest.openOptions();
		OptionsDialogTest.click(d, "Eclipse/VSCode/IntelliJ/NetBeans integration...");
		IdePluginsDialog ides = (IdePluginsDialog) AppHarness.waitWindow("the IDEs", w -> w instanceof IdePluginsDialog, 5000);
		AppHarness.onEdt(() -> {
			// Row 0 is the entry taken from the config; the port check in the editor confirms it.
			ides.table.setRowSelectionInterval(0, 0);
			return null;
		});
		OptionsDialogTest.click(ides, "Edit IDE");
		IdeEditDialog edit = (IdeEditDialog) AppHarness.waitWindow("the IDE editor", w -> w instanceof IdeEditDialog, 5000);
		AppHarness.onEdt(() -> {
			// The second text field holds the port, so equality with IdePluginStandIn's port shows
			// the right entry is open; the first check box then enables it.
			assertEquals(String.valueOf(ide.getPort()), AppHarness.all(edit, JTextField.class).get(1).getText());
			AppHarness.all(edit, javax.swing.JCheckBox.class).get(0).doClick();
			return null;
		});
		OptionsDialogTest.click(edit, "Test connection");
		// The answer names the host and port that responded, which ties the connection test to
		// IdePluginStandIn.
		ToolsUi.answer("The IDE plugin answered on 127.0.0.1:" + ide.getPort() + ".", "OK");
		OptionsDialogTest.click(edit, "OK");
		AppHarness.waitFor("the IDE editor closed", () -> !edit.isShowing(), 5000);
		// the start added the default VS Code entry: only the stand-in is kept
		while (ides.table.getIdes().size() > 1)
		{
			AppHarness.onEdt(() -> {
				ides.table.setRowSelectionInterval(1, 1);
				return null;
			});
			OptionsDialogTest.click(ides, "Delete IDE");
			ToolsUi.answer("Remove the selected IDE plugin(s)?", "Yes");
			int left = ides.table.getIdes().size();
			AppHarness.waitFor("the IDE removed", () -> ides.table.getIdes().size() < left, 5000);
		}
		OptionsDialogTest.click(ides, "OK");
		// A single enabled entry whose getOrder equals the port shows that both the edit and the
		// deletions reached AppOptions.
		AppHarness.waitFor("the IDE enabled", () -> AppOptions.idePlugins.size() == 1 && AppOptions.idePlugins.get(0).isEnabled()
			&& AppOptions.idePlugins.get(0).getOrder() == ide.getPort(), 5000);
		OptionsDialogTest.click(d, "OK");

		JTextComponent details = AppHarness.onEdt(() -> AppHarness.all(window, EntryDetailsPanel.class).get(0).getTextComponent());
		String line = "com.acme.Svc.run(Svc.java:12)";
		AppHarness.waitFor("the stack trace in the details", () -> details.getText().contains(line), 10000);
		Thread.sleep(500);
		// a line whose source the IDE doesn't have gets no preview
		hover(details, "com.acme.Gone.call(Gone.java:3)");
		// String.valueOf makes a null tooltip compare as "null" instead of throwing, and up to 15
		// s are allowed for the tooltip to change.
		AppHarness.waitFor("no preview", () -> String.valueOf(details.getToolTipText())
			.equals("<HTML>No IDE was able to give a source preview</HTML>"), 15000);
		Rectangle at = hover(details, line);
		AppHarness.waitFor("the source preview", () -> details.getToolTipText() != null
			&& details.getToolTipText().contains("<B>// line 12</B>"), 15000);
		assertTrue(details.getToolTipText().contains("// line 8") && details.getToolTipText().contains("// line 16"),
			details.getToolTipText());

		AppHarness.onEdt(() -> {
			// A left click at the spot that was just previewed asks the IDE to open the source.
			details.dispatchEvent(new MouseEvent(details, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, at.x + 1,
				at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// IdePluginStandIn records the relative source path and the line; comparing the whole list
		// also shows that neither hover opened anything.
		AppHarness.waitFor("the source opened in the IDE", () -> ide.getOpened().equals(List.of("com/acme/Svc.java:12")), 10000);
	}
}
