package com.tortaria.logmx;

import com.tortaria.logmx.util.Alphabets;
import com.tortaria.logmx.util.LookAndFeelSetup;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.MessageDialog;

import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

import unnamed.MainFrame;
import unnamed.UpdateChecker;

/**
 * Thread performing the initial checks after startup: in GUI mode, it reports an expired evaluation
 * period, checks at most once a week for a new version, and warns if the UI font cannot display the
 * alphabet of the default locale's language.
 */
final class InitChecker extends Thread
{
	private AppStarter owner = null;

	InitChecker(AppStarter owner, String threadName)
	{
		super(threadName);
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run()
	{
		try
		{
			// The delay leaves startup work ahead of these checks; an interrupt just cuts the wait
			// short.
			Thread.sleep(2000);
		}
		catch (InterruptedException e)
		{
		} 

		LogFileEntry.initialize();

		LookAndFeelSetup.install();

		// In console mode only the initialization above runs; no dialogs are shown.
		if (!owner.console)
		{
			// 1. Report an expired evaluation period.

			if (LogFileEntry.isTrialExpired())
			{
				MainFrame.getInstance().getStatusBar().startRotation();
				MessageDialogs.showInfoHtml("Your 30-day evaluation period is over.<BR>Please purchase a license at <A href=\""+
											"https://vendor.example"+"\">"+"https://vendor.example"+"</A>.",
											MainFrame.getInstance());
			}

			// 2. Check for a new version if more than a week passed since the last check.

			if (AppOptions.checkForNewVersion)
			{
				UpdateChecker checker = UpdateChecker.getInstance();

				Date lastCheck = AppOptions.lastVersionCheck;
				Date now = new Date();

				// 604800000 ms is 7 days (7 * 24 * 3600 * 1000).
				boolean checkForNewVersion =
					(lastCheck == null) || (now.getTime() - lastCheck.getTime() > 604800000L);

				if (checkForNewVersion)
				{
					// The time is stored before the check runs, so a failed check also waits
					// another week.
					AppOptions.lastVersionCheck = now;
					checker.checkForUpdates(false);
				}
			}

			// 3. Warn if the current UI font cannot display the alphabet of the default locale's language.

			if (AppOptions.checkFontOKForLocale)
			{
				String language;

				try
				{
					language = Locale.getDefault().getISO3Language();
				}
				catch (MissingResourceException e)
				{
					e.printStackTrace();
					// Without a language code the font check is skipped for this run.
					return;
				}

				int index;

				// Both the bibliographic and terminology ISO 639-2 codes are matched for Chinese
				// and Greek.
				if (language.equals("chi") || language.equals("zho"))
					index = 3;
				else if (language.equals("jpn"))
					index = 4;
				else if (language.equals("kor"))
					index = 5;
				else if (language.equals("gre") || language.equals("ell"))
					index = 1;
				else if (language.equals("rus"))
					index = 2;
				else if (language.equals("heb"))
					index = 6;
				else if (language.equals("ara"))
					index = 7;
				else
					return;

				String sample = Alphabets.samples[index];

				// canDisplayUpTo returns -1 only when the font can show every character of the
				// sample.
				if (AppOptions.uiFont.canDisplayUpTo(sample) != -1)
				{
					String alphabetName = Alphabets.names[index];
					String message =
						"It seems that you are using "+alphabetName+
						" alphabet but the current LogMX font\n"+
						"doesn't support all characters of this alphabet.\n"+
						"Please go to menu \"Tools\", \"Options\", \"Encoding\", "+
						"and choose another font.";
					MessageDialog dialog =
						new MessageDialog(MainFrame.getInstance(), message, "LogMX font",
							false, false, GuiHelper.warningPaneIcon);

					dialog.showDialog();

					if (dialog.isDontAskAgain())
					{
						AppOptions.checkFontOKForLocale = false;
					}
				}
			}
		}
	}
}
