package unnamed;

import java.awt.*;
import java.nio.file.*;
import javax.swing.*;
import org.junit.jupiter.api.Test;

class ExploreToolsTest
{
	static JMenuItem item(MainFrame w, String text) {
		for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
			JMenu m = w.getJMenuBar().getMenu(i);
			for (Component c : m.getMenuComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
			JMenu m = w.getJMenuBar().getMenu(i);
			for (Component c : m.getMenuComponents())
				if (c instanceof JMenuItem) sb.append(m.getText()).append(" > ").append(((JMenuItem) c).getText()).append('\n');
		}
		throw new AssertionError("no " + text + "\n" + sb);
	}

	static void dump() {
		for (Window w : Window.getWindows()) if (w.isShowing()) {
			System.out.println("WINDOW " + w.getClass() + " " + (w instanceof Dialog ? ((Dialog) w).getTitle() : ""));
			for (Component c : AppHarness.all(w)) {
				if (c instanceof JLabel && ((JLabel) c).getText() != null) System.out.println("  L " + ((JLabel) c).getText());
				if (c instanceof AbstractButton) System.out.println("  B " + ((AbstractButton) c).getText());
				if (c instanceof javax.swing.text.JTextComponent) System.out.println("  T " + ((javax.swing.text.JTextComponent) c).getText());
			}
		}
	}

	static void shot(String f) throws Exception {
		Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		javax.imageio.ImageIO.write(new Robot().createScreenCapture(r), "png", new java.io.File(f));
	}

	@Test
	void explore() throws Exception
	{
		Path log = Files.copy(Paths.get("/tmp/tl/app.json"), Files.createTempDirectory("tx").resolve("app.json"));
		AppHarness.useConfig(System.getProperty("conf", "firstFileLoad=false").split("[|]"));
		MainFrame w = AppHarness.start("none".equals(System.getProperty("args")) ? new String[0] : System.getProperty("args", log.toString()).split(" "));
		if (!"none".equals(System.getProperty("args"))) AppHarness.waitFor("loaded", () -> w.getTabs().size() == 1 && w.getTabs().stream().allMatch(MainFrame::isLoaded), 30000);
		Thread.sleep(1000);
		dump();
		String[] items = System.getProperty("items", "Show timeline").split(",");
		for (String it : items) {
			if (it.startsWith("tab:")) {
				AppHarness.onEdt(() -> { for (Window ww : Window.getWindows()) if (ww.isShowing()) for (JTabbedPane tp : AppHarness.all(ww, JTabbedPane.class)) for (int i = 0; i < tp.getTabCount(); i++) if (tp.getTitleAt(i).equals(it.substring(4))) tp.setSelectedIndex(i); return null; });
				Thread.sleep(1500);
				shot("/tmp/tools-ex-" + it.replaceAll("\\W", "") + ".png");
				continue;
			}
			if (it.startsWith("btn:")) {
				AbstractButton b = AppHarness.onEdt(() -> { for (Window ww : Window.getWindows()) if (ww.isShowing()) { AbstractButton x = AppHarness.findButton(ww, it.substring(4)); if (x != null) return x; } return null; });
				AppHarness.later(b::doClick);
				Thread.sleep(2000);
				System.out.println("==== after " + it);
				dump();
				shot("/tmp/tools-ex-" + it.replaceAll("\\W", "") + ".png");
				continue;
			}
			JMenuItem mi = AppHarness.onEdt(() -> item(w, it));
			AppHarness.later(mi::doClick);
			Thread.sleep(3000);
			System.out.println("==== after " + it);
			dump();
			shot("/tmp/tools-ex-" + it.replaceAll("\\W", "") + ".png");
		}
	}
}
