package com.tortaria.logmx.mgr.managers;

import org.junit.jupiter.api.Test;
import unnamed.AppHarness;

class ScratchNetBTest
{
	static void shot(String n) throws Exception { Thread.sleep(1500); javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize())), "png", new java.io.File("/tmp/netB/sc-" + n + ".png")); }

	@Test
	void look() throws Exception
	{
		AppHarness.useConfig(SourceSteps.QUIET);
		AppHarness.start();
		SourceSteps.chooseMenu("File", "Open logs...");
		shot("1");
		java.awt.Window d = AppHarness.waitDialogWithButton("Cancel", 5000);
		AppHarness.onEdt(() -> { javax.swing.JComboBox<?> c = AppHarness.all(d, javax.swing.JComboBox.class).get(0);
			for (int i = 0; i < c.getItemCount(); i++) { System.out.println("ITEM " + c.getItemAt(i)); if (String.valueOf(c.getItemAt(i)).contains("(sftp-dir)")) c.setSelectedIndex(i); }
			return null; });
		shot("2");
	}
}
