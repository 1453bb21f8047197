package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.OpenFileAction;
import com.tortaria.logmx.business.EncodingConfig;

/**
 * Tools &gt; Options: the settings of each tab are applied, saved, and read back by the next start.
 */
class OptionsDialogTest
{
	static MainFrame window;

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.useConfig("firstFileLoad=false");
		window = AppHarness.start(AppHarness.log("app.json", LogToolsTest.jsonLog(20)).toString());
		AppHarness.waitFor("a loaded tab", () -> window.getTabs().size() == 1 && MainFrame.isLoaded(window.getTabs().get(0)), 30000);
	}

	static OptionsDialog openOptions() throws Exception
	{
		ToolsUi.clickMenu("Options");
		return (OptionsDialog) AppHarness.waitWindow("the options", w -> w instanceof OptionsDialog, 10000);
	}

	@Test
	void eachTabIsAppliedSavedAndReadBackAtTheNextStart() throws Exception
	{
		OptionsDialog d = openOptions();
		int rowHeight = AppHarness.onEdt(() -> window.getCurrentTab().getLogTable().getRowHeight());
		AppHarness.onEdt(() -> {
			d.generalPanel.getConfirmExitBox().doClick();
			d.generalPanel.getDropActionCombo().setSelectedIndex(2);
			d.generalPanel.getDirectoryField().setText("/tmp/logs-dir");
			d.displayPanel.getCellBordersCheckBox().doClick();
			d.displayPanel.getLinesPerCellCombo().setSelectedItem(3);
			d.displayPanel.getTreeFontSizeCombo().setSelectedItem(13);
			d.parsersPanel.getColumnWidthField().setValue(250);
			d.managersPanel.getReloadCheckBox().doClick();
			d.alertsPanel.maxAlertsCombo.setSelectedItem(50);
			d.networkPanel.getTimeoutCombo().setSelectedItem(20);
			for (JRadioButton b : AppHarness.all(d.encodingPanel, JRadioButton.class))
				if (b.getText().startsWith("Use this encoding"))
					b.doClick();
			return null;
		});
		boolean borders = !AppOptions.entriesTableBorders;
		AppHarness.findButton(d, "Apply");
		AppHarness.onEdt(() -> {
			AppHarness.findButton(d, "Apply").doClick();
			return null;
		});

		// applied
		assertFalse(AppOptions.confirmExit);
		assertEquals(OpenFileAction.values()[2], AppOptions.openFileAction);
		assertEquals(borders, AppOptions.entriesTableBorders);
		assertEquals(3, AppOptions.tableRowHeight);
		assertNotEquals(rowHeight, (int) AppHarness.onEdt(() -> window.getCurrentTab().getLogTable().getRowHeight()));
		assertEquals(250, AppOptions.nbLinesToParseBeforeFail);
		assertEquals(50, AppOptions.nbMaxAlertsInPeriod);
		assertEquals(20, AppOptions.cxTimeout);
		assertEquals(com.tortaria.logmx.business.EncodingMode.SPECIFIC_ENCODING, AppOptions.encodingSettings.encoding);
		boolean reloadManagers = AppOptions.reloadManagers;
		AppHarness.clickInDialog("OK", 5000);
		AppHarness.waitFor("the options closed", () -> !d.isShowing(), 5000);

		// saved
		Properties saved = new Properties();
		try (java.io.InputStream in = Files.newInputStream(AppHarness.configFile))
		{
			saved.load(in);
		}
		assertEquals("false", saved.getProperty("confirmExit"));
		assertEquals("20", saved.getProperty("cxTimeout"));

		// read back as the next start does
		AppOptions.confirmExit = true;
		AppOptions.cxTimeout = 5;
		AppOptions.tableRowHeight = 1;
		AppOptions.nbLinesToParseBeforeFail = 100;
		AppOptions.reloadManagers = !reloadManagers;
		AppOptions.encodingSettings = EncodingConfig.DEFAULT;
		AppOptions.loadConfig(LogMX.getConfigDir());
		OptionsDialog again = openOptions();
		AppHarness.onEdt(() -> {
			assertFalse(again.generalPanel.getConfirmExitBox().isSelected());
			assertEquals(2, again.generalPanel.getDropActionCombo().getSelectedIndex());
			assertEquals("/tmp/logs-dir", again.generalPanel.getDirectoryField().getText());
			assertEquals(borders, again.displayPanel.getCellBordersCheckBox().isSelected());
			assertEquals(3, again.displayPanel.getLinesPerCellCombo().getSelectedItem());
			assertEquals(13, again.displayPanel.getTreeFontSizeCombo().getSelectedItem());
			assertEquals(250, again.parsersPanel.getColumnWidthField().getValue());
			assertEquals(reloadManagers, again.managersPanel.getReloadCheckBox().isSelected());
			assertEquals(50, again.alertsPanel.maxAlertsCombo.getSelectedItem());
			assertEquals(20, again.networkPanel.getTimeoutCombo().getSelectedItem());
			assertEquals(com.tortaria.logmx.business.EncodingMode.SPECIFIC_ENCODING, again.encodingPanel.getSelectedEncoding().encoding);
			return null;
		});
		AppHarness.clickInDialog("Cancel", 5000);
	}
}
