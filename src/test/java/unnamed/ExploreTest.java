package unnamed;

import java.awt.event.KeyEvent;
import javax.swing.*;

import org.junit.jupiter.api.Test;

class ExploreTest
{
	@Test
	void explore() throws Exception
	{
		LogTab tab = FilterTestSupport.open("sys.log",
			"Dec 12 10:00:01 alpha sshd[123]: <ERROR>Failed password for root\n"
			+ "Dec 12 10:00:02 alpha kernel: <WARNING>eth0 link flapping\n"
			+ "Dec 12 10:00:03 beta cron[456]: <INFO>job started\n"
			+ "Dec 12 10:00:04 beta sshd[123]: <INFO>Accepted password for bob\n"
			+ "Dec 13 10:00:05 alpha kernel: <DEBUG>debug trace 42\n"
			+ "Dec 14 10:00:06 beta cron[456]: <ERROR>job failed with code 3\n");
		MainFrame w = FilterTestSupport.window;
		SortableLogTable t = tab.getTable();
		FilterTestSupport.key(t, KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
		Thread.sleep(1500);
		FindDialog d = SearchManager.getSearchDialog();
		System.out.println("FIND " + (d != null && d.isShowing()));
		AppHarness.onEdt(() -> { ((JTextField) ((JComboBox<?>) AppHarness.all(d, JComboBox.class).get(0)).getEditor().getEditorComponent()).setText("password"); return null; });
		AppHarness.later(() -> d.nextButton.doClick());
		Thread.sleep(1500);
		System.out.println("SEL " + t.getSelectedRow() + " status=" + w.getSearchLabel().getText() + " " + FilterTestSupport.closeMessages());
		AppHarness.later(() -> d.nextButton.doClick());
		Thread.sleep(1000);
		System.out.println("SEL " + t.getSelectedRow() + " status=" + w.getSearchLabel().getText() + " " + FilterTestSupport.closeMessages());
		AppHarness.later(() -> d.nextButton.doClick());
		Thread.sleep(1000);
		System.out.println("SEL " + t.getSelectedRow() + " status=" + w.getSearchLabel().getText() + " " + FilterTestSupport.closeMessages());
		AppHarness.later(() -> d.previousButton.doClick());
		Thread.sleep(1000);
		System.out.println("PREV " + t.getSelectedRow() + " status=" + w.getSearchLabel().getText() + " " + FilterTestSupport.closeMessages());
		AppHarness.later(() -> d.wrapSearch.doClick());
		Thread.sleep(500);
		AppHarness.later(() -> d.nextButton.doClick());
		Thread.sleep(1000);
		System.out.println("WRAP1 " + t.getSelectedRow() + " status=" + w.getSearchLabel().getText() + " " + FilterTestSupport.closeMessages());
		AppHarness.later(() -> d.nextButton.doClick());
		Thread.sleep(1000);
		System.out.println("WRAP2 " + t.getSelectedRow() + " status=" + w.getSearchLabel().getText() + " " + FilterTestSupport.closeMessages());
		// menu find next / prev
		AppHarness.later(() -> w.getToolsMenu().getFindNextAction().actionPerformed(null));
		Thread.sleep(1000);
		System.out.println("MENUNEXT " + t.getSelectedRow() + " status=" + w.getSearchLabel().getText() + " " + FilterTestSupport.closeMessages());
		AppHarness.later(() -> w.getToolsMenu().getFindPrevAction().actionPerformed(null));
		Thread.sleep(1000);
		System.out.println("MENUPREV " + t.getSelectedRow() + " status=" + w.getSearchLabel().getText() + " " + FilterTestSupport.closeMessages());
		// regex
		AppHarness.later(() -> d.regexpEnabled.doClick());
		AppHarness.onEdt(() -> { ((JTextField) ((JComboBox<?>) AppHarness.all(d, JComboBox.class).get(0)).getEditor().getEditorComponent()).setText("pass.*"); return null; });
		AppHarness.later(() -> d.nextButton.doClick());
		Thread.sleep(1500);
		System.out.println("REGEX " + FilterTestSupport.closeMessages());
		AppHarness.later(() -> d.regexpEnabled.doClick());
		// results tab
		for (JRadioButton r : AppHarness.all(d, JRadioButton.class)) System.out.println("RADIO " + r.getText());
		AppHarness.onEdt(() -> { for (JRadioButton r : AppHarness.all(d, JRadioButton.class)) if (r.getText().contains("tab")) r.setSelected(true); ((JTextField) ((JComboBox<?>) AppHarness.all(d, JComboBox.class).get(0)).getEditor().getEditorComponent()).setText("job"); return null; });
		AppHarness.later(() -> d.nextButton.doClick());
		Thread.sleep(3000);
		System.out.println("TABS " + w.getTabs().size() + " " + FilterTestSupport.closeMessages() + " " + (w.getTabs().size() > 1 ? w.getCurrentTab().getVisibleEntries().size() + " " + w.getTabBar().getTabTitle(1) : ""));
	}
}
