/*
 * Starts an in-process FTP server on a free loopback port, with user bob whose home holds twelve
 * log files and a folder, and then starts the program. Test 1 edits accounts in the Network tab of
 * Options and checks the single account that is saved. Test 2 depends on that saved bob account to
 * open f03.log over FTP without a password prompt, which is why the tests are ordered. The helpers
 * post clicks with AppHarness.later and then wait or settle, so that modal dialogs do not block
 * the test thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.util.gui.IntegerField;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * User accounts of Options › Network (add, duplicate, edit, move, remove), and an account used to
 * open a log of an FTP server (in-process Apache FtpServer) through the Open dialog and its remote
 * browser, which shows 10 files per folder.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UserAccountsTest
{
	/**
	 * Set once in start; both tests drive this same window.
	 */
	private static MainFrame frame;

	/**
	 * Holds the actual listening port, read back after start, because the listener asks for port
	 * 0.
	 */
	private static int port;

	@BeforeAll
	static void start() throws Exception
	{
		Path home = Files.createTempDirectory("logmx-ftp");
		// Writes f01.log to f12.log, each holding a single syslog line whose message is "line i",
		// so that test 2 can check the message of f03.log.
		for (int i = 1; i <= 12; i++)
			Files.write(home.resolve(String.format("f%02d.log", i)),
				("<14>Dec 12 10:00:00 host app[1]: line " + i + "\n").getBytes(StandardCharsets.UTF_8));
		// A folder beside the twelve files, which the remote browser lists first.
		Files.createDirectory(home.resolve("old"));

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system choose a free port; the chosen port is read at 588.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser bob = new BaseUser();
		bob.setName("bob");
		bob.setPassword("secret");
		bob.setHomeDirectory(home.toString());
		factory.getUserManager().save(bob);
		// runs until this test JVM ends
		FtpServer server = factory.createServer();
		server.start();
		port = ((DefaultFtpServer) server).getListener("default").getPort();

		AppHarness.useConfig("displayWizardAtStartup=false", "firstFileLoad=false");
		frame = AppHarness.start();
	}

	private static void fill(String user, String password) throws Exception
	{
		// Waits for the account dialog opened by the previous press, and fills it whether that
		// press added or edited an account.
		UserAccountDialog dialog = (UserAccountDialog) AppHarness.waitWindow("account dialog", w -> w instanceof UserAccountDialog, 10000);
		AppHarness.onEdt(() -> {
			dialog.protocolCombo.setSelectedItem("ftp");
			dialog.userField.setText(user);
			dialog.hostField.setText("127.0.0.1");
			// The password checkbox is ticked before the password is set.
			dialog.usePasswordCheckBox.setSelected(true);
			JPasswordField field = dialog.passwordField;
			// the first key pressed clears a stored password's placeholder
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_S, 's'));
			field.setText(password);
			return null;
		});
		// OK is posted later, and the helper then waits for the dialog to close and settles so the
		// table shows the change.
		AppHarness.later(AppHarness.findButton(dialog, "OK")::doClick);
		AppHarness.waitFor("account dialog closed", () -> !dialog.isShowing(), 10000);
		AppHarness.settle();
	}

	private static void press(UserAccountsPanel panel, String tooltip) throws Exception
	{
		// Buttons are found by tooltip, and a disabled one fails here with its tooltip rather than
		// being clicked to no effect.
		AbstractButton button = AppHarness.findButton(panel, tooltip);
		assertTrue(button.isEnabled(), tooltip);
		AppHarness.later(button::doClick);
		AppHarness.settle();
	}

	private static void select(UserAccountsPanel panel, int row) throws Exception
	{
		AppHarness.onEdt(() -> {
			panel.accountTable.setRowSelectionInterval(row, row);
			return null;
		});
	}

	/**
	 * Renders each account as user@host so that the table's order can be compared as a list.
	 */
	private static List<String> rows(UserAccountsPanel panel) throws Exception
	{
		return AppHarness.onEdt(() -> {
			List<String> list = new ArrayList<>();
			for (ManagerProtocolEntry account : panel.getAccounts())
				list.add(account.getUser() + "@" + account.getHost());
			return list;
		});
	}

	@Test
	@Order(1)
	void accountsAreAddedDuplicatedEditedMovedRemovedAndSaved() throws Exception
	{
		MenuDriver.click(frame, "Tools>Options");
		OptionsDialog options = (OptionsDialog) AppHarness.waitWindow("options", w -> w instanceof OptionsDialog, 10000);
		JTabbedPane tabs = AppHarness.all(options, JTabbedPane.class).get(0);
		AppHarness.onEdt(() -> {
			tabs.setSelectedIndex(tabs.indexOfTab("Network"));
			return null;
		});
		UserAccountsPanel panel = options.getNetworkPanel();

		// After duplicating, the edit changes row 1 to bob, and moving row 1 up gives bob then
		// carol, as the assertion checks.
		press(panel, "Add user account");
		fill("carol", "nope");
		press(panel, "Duplicate user account");
		assertEquals(List.of("carol@127.0.0.1", "carol@127.0.0.1"), rows(panel));
		press(panel, "Edit user account");
		fill("bob", "secret");
		select(panel, 1);
		press(panel, "Move user account up");
		assertEquals(List.of("bob@127.0.0.1", "carol@127.0.0.1"), rows(panel));

		// Row 1 now holds carol, which is deleted once the question is answered with Yes.
		select(panel, 1);
		press(panel, "Delete user account(s)");
		Window question = AppHarness.waitWindow("remove question", w -> w instanceof JDialog && AppHarness.findButton(w, "Yes") != null, 10000);
		AppHarness.later(AppHarness.findButton(question, "Yes")::doClick);
		AppHarness.waitFor("one account left", () -> panel.getAccounts().size() == 1, 10000);

		AppHarness.later(AppHarness.findButton(options, "OK")::doClick);
		AppHarness.waitFor("options closed", () -> !options.isShowing(), 10000);
		AppHarness.settle();

		assertEquals(1, AppOptions.userAccounts.size());
		ManagerProtocolEntry bob = AppOptions.userAccounts.get(0);
		assertEquals("bob", bob.getUser());
		// The stored password decrypts back to the value typed into the dialog.
		assertEquals("secret", new String(LogFileEntry.decryptPassword(bob.getPassword())));
		// saved at once, in its stored (not plain) form
		String settings = new String(Files.readAllBytes(AppHarness.configFile), StandardCharsets.ISO_8859_1);
		assertTrue(settings.contains("bob@127.0.0.1"), settings);
		assertFalse(settings.contains("secret"), settings);
	}

	@Test
	@Order(2)
	void anAccountOpensAnFtpLogPickedInTheBrowserOfTenFilesPerFolder() throws Exception
	{
		MenuDriver.click(frame, "File>Open logs...");
		OpenLogsDialog dialog = (OpenLogsDialog) AppHarness.waitWindow("Open dialog", w -> w instanceof OpenLogsDialog, 10000);
		// Picks the manager whose protocol name is ftp; if several match, the last one is kept
		// selected.
		JComboBox<ManagerInfo> managers = dialog.getFileChooser().managerCombo;
		AppHarness.onEdt(() -> {
			for (int i = 0; i < managers.getItemCount(); i++)
				if (managers.getItemAt(i).getManager().getProtocolName().equals("ftp"))
					managers.setSelectedIndex(i);
			return null;
		});

		// Known accounts > bob@127.0.0.1 fills the login and the host
		AccountComboBox logins = AppHarness.all(dialog, AccountComboBox.class).get(0);
		// Known accounts opens a popup, and choosing an entry fills the login and the host from
		// the saved account.
		AppHarness.later(AppHarness.findButton(logins, "Known accounts")::doClick);
		// Polls because the popup menu appears asynchronously.
		AppHarness.waitFor("accounts menu", () -> popupItem("bob@127.0.0.1") != null, 10000);
		JMenuItem account = popupItem("bob@127.0.0.1");
		assertNotNull(account);
		AppHarness.later(account::doClick);
		AppHarness.settle();
		AppHarness.onEdt(() -> {
			// The port is set after the account has been chosen, since the server listens on the
			// random port read in start.
			AppHarness.all(dialog, IntegerField.class).get(0).setText(Integer.toString(port));
			return null;
		});

		AppHarness.later(AppHarness.findButton(dialog, "Browse...")::doClick);
		// The first other dialog with an OK button that appears after Browse... is dismissed
		// before the browser lists anything.
		Window info = AppHarness.waitWindow("evaluation note", w -> w instanceof JDialog && w != dialog && AppHarness.findButton(w, "OK") != null, 30000);
		AppHarness.later(AppHarness.findButton(info, "OK")::doClick);
		AppHarness.waitFor("remote browser", () -> !AppHarness.all(dialog, DirectoryList.class).isEmpty()
			&& AppHarness.all(dialog, DirectoryList.class).get(0).getRowCount() > 0, 30000);
		DirectoryList list = AppHarness.all(dialog, DirectoryList.class).get(0);

		List<String> names = AppHarness.onEdt(() -> {
			List<String> shown = new ArrayList<>();
			for (int i = 0; i < list.getRowCount(); i++)
				shown.add(String.valueOf(list.getValueAt(i, 0)));
			return shown;
		});
		// the folder, the first 10 files, and a row counting the 2 hidden ones
		assertEquals(12, names.size(), names.toString());
		// Row 0 is the folder, rows 1 to 10 are f01.log to f10.log and row 11 counts the rest, so
		// get(10) is f10.log and f11.log is not listed.
		assertEquals("old", names.get(0));
		assertEquals("f10.log", names.get(10));
		assertFalse(names.contains("f11.log"));

		int row = names.indexOf("f03.log");
		// The row is selected and then clicked, so that the dialog takes f03.log as its choice
		// before OK.
		AppHarness.onEdt(() -> {
			list.setRowSelectionInterval(row, row);
			Rectangle cell = list.getCellRect(row, 0, true);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		AppHarness.later(AppHarness.findButton(dialog, "OK")::doClick);

		// no password prompt: the account's password is used
		AppHarness.waitFor("FTP tab loaded", () -> !frame.isLoading() && frame.getTabsCopy().stream()
			.anyMatch(t -> MainFrame.isLoaded(t) && t.getUrl() != null && t.getUrl().endsWith("f03.log")), 30000);
		// Assumes the newly loaded FTP tab is the current one.
		LogTab tab = frame.getCurrentTab();
		assertTrue(tab.getUrl().startsWith("ftp://bob@127.0.0.1:" + port + "/"), tab.getUrl());
		assertEquals("line 3", tab.getEntries().get(0).getMessage());
		// Fails if any showing JDialog holds a password field, which would mean the account's
		// password was not used.
		for (Window w : Window.getWindows())
			assertFalse(w.isShowing() && !AppHarness.all(w, JPasswordField.class).isEmpty() && w instanceof JDialog, "password prompt");
	}

	/**
	 * Scans every window for a showing menu item with exactly this text, and returns null until
	 * the popup is shown; the wait at 699 polls it.
	 */
	private static JMenuItem popupItem(String text)
	{
		for (Window w : Window.getWindows())
			for (Component c : AppHarness.all(w))
				if (c instanceof JMenuItem && c.isShowing() && text.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
		return null;
	}
}
