package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.business.LogEntry;

/**
 * The filter bar of a tab (Filter > Filter entries): each kind of field with its operators.
 */
class FilterBarTest
{
	static MainFrame window;
	static LogTab tab;

	@BeforeAll
	static void start() throws Exception
	{
		Path log = AppHarness.log("sys.log",
			"Dec 12 10:00:01 myhost sshd[123]: <ERROR>Failed password for root\n"
			+ "Dec 12 10:00:02 myhost kernel: <WARNING>eth0 link flapping\n"
			+ "Dec 12 10:00:03 myhost cron[456]: <INFO>job started\n"
			+ "Dec 12 10:00:04 myhost sshd[123]: <INFO>Accepted password for bob\n"
			+ "Dec 13 10:00:05 myhost kernel: <DEBUG>debug trace 42\n"
			+ "Dec 14 10:00:06 myhost cron[456]: <ERROR>job failed with code 3\n");
		window = AppHarness.start(log.toString());
		AppHarness.waitFor("loaded tab", () -> window.getTabs().size() == 1 && MainFrame.isLoaded(window.getTabs().get(0)), 30000);
		tab = window.getCurrentTab();
		AppHarness.onEdt(() -> { window.getFilterMenu().getFilterAction().actionPerformed(null); return null; });
		AppHarness.settle();
	}

	static List<String> shown() throws Exception
	{
		AppHarness.settle();
		return AppHarness.onEdt(() -> tab.getVisibleEntries().stream().map(LogEntry::getMessage).collect(Collectors.toList()));
	}

	static String dialogs()
	{
		StringBuilder b = new StringBuilder();
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w.isShowing() && w instanceof javax.swing.JDialog)
			{
				for (javax.swing.JOptionPane p : AppHarness.all(w, javax.swing.JOptionPane.class))
					b.append("[").append(p.getMessage()).append("]");
				b.append("{").append(((javax.swing.JDialog) w).getTitle()).append("}");
				if (!AppHarness.all(w, javax.swing.JOptionPane.class).isEmpty())
					((javax.swing.JDialog) w).dispose();
			}
		return b.toString();
	}

	static void filter(String field, String operator, String value) throws Exception
	{
		AppHarness.later(() -> {
			FilterPanel2 row = tab.getFilterPanel().getFilters().get(0);
			for (int i = 0; i < row.fieldCombo.getItemCount(); i++)
				if (row.fieldCombo.getItemAt(i).getName().equals(field))
					row.fieldCombo.setSelectedIndex(i);
			row.operatorCombo.setSelectedItem(operator);
			row.valueField.setText(value);
			if (field.equals("Level"))
				((javax.swing.JComboBox<?>) row.getComponent(5)).setSelectedItem(value);
			row.valueField.dispatchEvent(new KeyEvent(row.valueField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		Thread.sleep(1000);
		System.out.println("DIALOGS " + dialogs());
		System.out.println("FILTERS " + AppHarness.onEdt(() -> { javax.swing.JComboBox<?> c = (javax.swing.JComboBox<?>) tab.getFilterPanel().getFilters().get(0).getComponent(5); StringBuilder b = new StringBuilder(); for (int i = 0; i < c.getItemCount(); i++) b.append(c.getItemAt(i)).append('|'); return b + " sel=" + c.getSelectedItem() + " vis=" + c.isVisible() + " " + tab.getFilters(); }));
	}

	@Test
	void textContains() throws Exception
	{
		System.out.println("VISIBLE " + AppHarness.onEdt(() -> window.getFilterMenu().filterItem.getText()) + " " + tab.isFilterBarVisible());
		System.out.println("FIELDS " + AppHarness.onEdt(() -> { FilterPanel2 r = tab.getFilterPanel().getFilters().get(0); StringBuilder b = new StringBuilder(); for (int i = 0; i < r.fieldCombo.getItemCount(); i++) b.append(r.fieldCombo.getItemAt(i).getName()).append('|'); b.append(" OPS "); for (int i = 0; i < r.operatorCombo.getItemCount(); i++) b.append(r.operatorCombo.getItemAt(i)).append('|'); return b.toString(); }));
		filter("Message", "contains", "password");
		System.out.println("SHOWN " + shown());
		filter("Emitter", "equals", "kernel");
		System.out.println("SHOWN " + shown());
		filter("ID", ">", "3");
		System.out.println("SHOWN " + shown());
		filter("Timestamp", ">", "12 December 1970");
		System.out.println("SHOWN " + shown());
		filter("Timestamp", "<=", "13 December 1970, 10:00:05.000");
		System.out.println("SHOWN " + shown());
		filter("Level", "is or is more critical than", "WARNING");
		System.out.println("SHOWN " + shown());
		filter("Message", "like (regex)", ".*fail.*");
		System.out.println("SHOWN " + shown());
		filter("Host", "starts with", "my");
		System.out.println("SHOWN " + shown());
	}
}
