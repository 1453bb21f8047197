package com.tortaria.logmx;

import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.ManagersPropertiesWriter;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.log.AppLogger;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.SwingUtilities;

import unnamed.PasswordDialog;
import unnamed.ConnectionContext;
import unnamed.MainFrame;
import unnamed.ManagerProtocolEntry;

/**
 * A log file named on the command line (its path, and the tab name given by "--tabname"), and the
 * static helpers of the application:
 * <ul>
 * <li>loading and instantiating Java class parsers, from the application or from the parsers
 * folder;</li>
 * <li>the stored form of passwords (settings, user accounts);</li>
 * <li>the user accounts (credentials of the managers);</li>
 * <li>the dates written in manager URLs;</li>
 * <li>the 30-day evaluation period.</li>
 * </ul>
 */
public final class LogFileEntry
{
	/** Path (or URL) of the log file, as given on the command line. */
	public String path = null;

	/** Name of the tab showing the file, as given by "--tabname", or null. */
	public String tabName = null;

	/** Length of the evaluation period: 30 days, in milliseconds. */
	private static final long TRIAL_LENGTH = 30L * 24L * 3600L * 1000L;

	/** Format of the dates written in manager URLs (ISO-8601 with milliseconds and offset). */
	private static final String URL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

	/** Cipher of stored passwords. */
	private static final String PASSWORD_CIPHER = "AES/CBC/PKCS5Padding";

	/** Length of the random initialization vector written before each stored password. */
	private static final int IV_LENGTH = 16;

	/** Text the key of stored passwords is derived from. */
	private static final String PASSWORD_KEY_SEED = "com.tortaria.logmx/stored-password/v1";

	/** Random source of the initialization vectors. */
	private static final SecureRandom random = new SecureRandom();

	/** Class loader of the parsers folder (classes and jars), created by {@link #initialize()}. */
	private static ClassLoader parsersLoader = null;

	private static final AppLogger logger = AppLogger.forName("LFE");

	/**
	 * Builds the entry of a log file named on the command line.
	 *
	 * @param path the path (or URL) of the log file.
	 */
	public LogFileEntry(String path)
	{
		this.path = path;
	}

	// ---------------------------------------------------------------------------------------------
	// Initialization
	// ---------------------------------------------------------------------------------------------

	/**
	 * Completes the start: adds the HTTP server settings to {@code managers.properties} if they are
	 * missing, and prepares the class loader of the parsers folder.
	 */
	public static void initialize()
	{
		ManagersPropertiesWriter.ensureManagersSettings();
		getParsersLoader(false);
	}

	// ---------------------------------------------------------------------------------------------
	// Java class parsers
	// ---------------------------------------------------------------------------------------------

	/**
	 * Returns the class loader of the parsers folder: the folder itself and every jar it holds,
	 * after the classes of the application.
	 *
	 * @param fresh {@code true} to build a new loader, so that parser classes changed on disk are
	 * 		read again.
	 *
	 * @return The class loader.
	 */
	private static synchronized ClassLoader getParsersLoader(boolean fresh)
	{
		// Without fresh, the first loader is kept, so parser classes changed on disk are seen only
		// through a fresh loader.
		if (parsersLoader == null || fresh)
		{
			List<URL> urls = new ArrayList<>();
			File dir = new File(LogMX.getParsersDirectory());

			try
			{
				// The folder itself comes first, so loose class files are found before those in
				// jars.
				urls.add(dir.toURI().toURL());

				File[] jars = dir.listFiles();

				if (jars != null)
				{
					// listFiles has no defined order. Sorting by name keeps the search order among
					// jars the same on every run: when two jars hold one class, the first by name
					// wins.
					Arrays.sort(jars);

					for (File jar : jars)
					{
						// Only plain files ending in ".jar", in any case, are added. Subfolders
						// and other files are not.
						if (jar.isFile() && jar.getName().toLowerCase().endsWith(".jar"))
							urls.add(jar.toURI().toURL());
					}
				}
			}
			catch (Exception e)
			{
				// A failed read still yields a loader, with whatever URLs were gathered before the
				// failure.
				logger.warningWithCause("Unable to read parsers folder \"" + dir + "\"", e);
			}

			// The application loader is the parent and is asked first, so a parsers-folder class
			// cannot replace an application class of the same name.
			parsersLoader = new URLClassLoader(urls.toArray(new URL[urls.size()]), LogFileEntry.class.getClassLoader());
		}

		return parsersLoader;
	}

	/**
	 * Loads a Java class parser, from the application or from the parsers folder. When the option
	 * to reload Java parsers is on, the parsers folder is read again.
	 *
	 * @param className the full name of the class.
	 * @param description the description of the parser shown in errors, or null.
	 * @param checkParser {@code true} to fail if the class is not a {@link LogFileParser}.
	 * @param parent the parent window of the error dialogs.
	 * @param showError {@code true} to show an error dialog on failure.
	 *
	 * @return The class, or null if it could not be loaded.
	 */
	public static Class<?> loadParserClass(String className, String description, boolean checkParser, Window parent,
										   boolean showError)
	{
		// A parser with a description is named "[description]" in the log and dialogs; otherwise
		// its quoted class name is used.
		String name = (description == null)? "\"" + className + "\"" : "[" + description + "]";
		Class<?> result;

		try
		{
			// With the reload option every call builds a new loader, so the returned Class differs
			// from ones loaded before. Static initializers run here, and their errors are caught
			// below as Throwable.
			result = Class.forName(className.trim(), true, getParsersLoader(AppOptions.reloadJavaParsers));
		}
		catch (Throwable e)
		{
			logger.warningWithCause("Unable to load parser class " + name, e);

			if (showError)
				MessageDialogs.showError("Unable to load Log Parser class " + name + ":\n\n" + AppUtils.describeError(e) +
										 "\n\nPlease check that this class is in the classpath or in the folder\n\"" +
										 LogMX.getParsersDirectory() + "\".", parent);
			return null;
		}

		// Without checkParser, any loaded class is returned.
		if (checkParser && !LogFileParser.class.isAssignableFrom(result))
		{
			if (showError)
				MessageDialogs.showError("Class " + name + " is not a Log Parser:\nit doesn't extend \"" +
										 LogFileParser.class.getName() + "\".", parent);
			return null;
		}

		return result;
	}

	/**
	 * Creates an instance of a Java class parser, with its public constructor without argument.
	 *
	 * @param parserClass the parser class.
	 * @param checkParser {@code true} to fail if the class is not a {@link LogFileParser}.
	 * @param parent the parent window of the error dialogs.
	 * @param showError {@code true} to show an error dialog on failure.
	 *
	 * @return The parser, or null if it could not be created.
	 */
	public static LogFileParser instantiateParser(Class<?> parserClass, boolean checkParser, Window parent,
												  boolean showError)
	{
		if (checkParser && !LogFileParser.class.isAssignableFrom(parserClass))
		{
			if (showError)
				MessageDialogs.showError("Class \"" + parserClass.getName() + "\" is not a Log Parser:\nit doesn't extend \"" +
										 LogFileParser.class.getName() + "\".", parent);
			return null;
		}

		try
		{
			// This needs a reachable constructor without arguments. When checkParser is false, a
			// class that is not a LogFileParser fails the cast, which is caught below and gives
			// null.
			return (LogFileParser) parserClass.getDeclaredConstructor().newInstance();
		}
		catch (Throwable e)
		{
			logger.warningWithCause("Unable to instantiate parser class \"" + parserClass.getName() + "\"", e);

			if (showError)
				MessageDialogs.showError("Unable to create Log Parser \"" + parserClass.getName() + "\":\n\n" +
										 AppUtils.describeError(e) +
										 "\n\n(a Log Parser needs a public constructor without argument)", parent);
			return null;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Stored passwords
	// ---------------------------------------------------------------------------------------------

	/**
	 * @return The key of stored passwords.
	 */
	private static SecretKeySpec passwordKey() throws Exception
	{
		// The key is the same on every call. SHA-256 gives 32 bytes, and the first 16 make an
		// AES-128 key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(PASSWORD_KEY_SEED.getBytes(StandardCharsets.UTF_8));

		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	/**
	 * Turns a password into its stored form: the Base64 text of a random initialization vector
	 * followed by the AES encryption of the UTF-8 bytes of the password.
	 *
	 * @param password the password, or null.
	 *
	 * @return The stored form, or null for a null password.
	 */
	public static String encryptPassword(char[] password)
	{
		if (password == null)
			return null;

		ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
		byte[] clear = new byte[buffer.remaining()];

		buffer.get(clear);

		try
		{
			byte[] iv = new byte[IV_LENGTH];

			// A fresh random IV each call means the same password gives a different stored text
			// every time, so stored forms cannot be compared as text.
			random.nextBytes(iv);

			Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);

			cipher.init(Cipher.ENCRYPT_MODE, passwordKey(), new IvParameterSpec(iv));

			byte[] encrypted = cipher.doFinal(clear);
			// The layout is 16 IV bytes, then the cipher text. "secret" is 6 bytes padded to one
			// 16-byte block, so 32 bytes and 44 Base64 characters. An empty password also makes 32
			// bytes.
			byte[] stored = new byte[IV_LENGTH + encrypted.length];

			System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);

			return Base64.getEncoder().encodeToString(stored);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Unable to encrypt password: " + e, e);
		}
		finally
		{
			// The clear bytes are wiped whether encryption succeeded or threw.
			Arrays.fill(clear, (byte) 0);
		}
	}

	/**
	 * Reads back a password from its stored form (see {@link #encryptPassword(char[])}).
	 *
	 * @param stored the stored form, or null.
	 *
	 * @return The password, or null for a null stored form; an empty stored form gives an empty
	 * 		password.
	 *
	 * @throws IllegalArgumentException if the text is not a stored password.
	 */
	public static char[] decryptPassword(String stored)
	{
		if (stored == null)
			return null;

		// An empty text is an empty password, with no decryption. Blanks alone trim to nothing and
		// fail the length check instead.
		if (stored.length() == 0)
			return new char[0];

		byte[] data;

		try
		{
			data = Base64.getDecoder().decode(stored.trim());
		}
		catch (IllegalArgumentException e)
		{
			throw new IllegalArgumentException("Invalid stored password (not Base64)", e);
		}

		// The IV plus at least one cipher block is needed, so 16 bytes or fewer cannot hold a
		// password.
		if (data.length <= IV_LENGTH)
			throw new IllegalArgumentException("Invalid stored password (too short)");

		try
		{
			Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);

			// A wrong key or damaged text fails in doFinal and ends in the
			// IllegalArgumentException below.
			cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new IvParameterSpec(data, 0, IV_LENGTH));

			byte[] clear = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(clear));
			char[] result = new char[chars.remaining()];

			chars.get(result);
			Arrays.fill(clear, (byte) 0);

			return result;
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Invalid stored password: " + e, e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// User accounts
	// ---------------------------------------------------------------------------------------------

	/**
	 * Returns the user account of the given login on the given host for the given protocol.
	 *
	 * @param login the user name.
	 * @param host the host name.
	 * @param protocol the protocol name, without "-dir" suffix.
	 *
	 * @return The account, or null if there is none.
	 */
	public static ManagerProtocolEntry findAccount(String login, String host, String protocol)
	{
		List<ManagerProtocolEntry> accounts = AppOptions.userAccounts;

		if (accounts == null || protocol == null)
			return null;

		for (ManagerProtocolEntry account : accounts)
		{
			// Protocol and host match ignoring case, the login exactly. A null login or host
			// matches only a null user or host. Null entries are skipped, and the first match is
			// returned.
			if (account != null
				&& protocol.equalsIgnoreCase(account.getProtocol())
				&& (login == null? account.getUser() == null : login.equals(account.getUser()))
				&& (host == null? account.getHost() == null : host.equalsIgnoreCase(account.getHost())))
				return account;
		}

		return null;
	}

	/**
	 * Returns the password of a user on a server, in its stored form: the password of the user
	 * account if one is saved, else the password typed by the user in a prompt.
	 *
	 * @param serverName the server (host) name.
	 * @param user the user name.
	 * @param protocol the protocol name of the manager.
	 * @param managerClass the manager class asking.
	 *
	 * @return The credentials; the password is null if the user cancelled the prompt or if no
	 * 		prompt can be shown. {@link ConnectionContext#saveRequested} tells whether the user asked to
	 * 		save the typed password.
	 */
	public static ConnectionContext askUserPassword(String serverName, String user, String protocol,
													 Class<?> managerClass)
	{
		// findAccount expects the protocol without its "-dir" suffix.
		ManagerProtocolEntry account = findAccount(user, serverName, ManagerRegistry.stripDirSuffix(protocol));

		// A saved password is already in stored form and is returned without a prompt.
		if (account != null && account.getPassword() != null)
			return new ConnectionContext(serverName, user, account.getPassword().toCharArray(), true, managerClass);

		// One-element arrays carry the results out of the lambda, which can only capture
		// effectively final variables.
		final char[][] typed = new char[1][];
		final boolean[] save = new boolean[1];

		// A headless or non-GUI run shows no prompt: typed stays null, and the password comes back
		// null, as for a cancelled prompt.
		if (!GraphicsEnvironment.isHeadless() && AppStarter.getInstance() != null && AppStarter.getInstance().isGui())
		{
			Runnable prompt = () -> {
				PasswordDialog dialog = new PasswordDialog(MainFrame.getInstance(), serverName, user);

				typed[0] = dialog.askPassword();
				save[0] = dialog.isPasswordSaved();
			};

			try
			{
				// invokeAndWait throws an Error on the event dispatch thread, so the prompt runs
				// directly there. Elsewhere the caller waits for the answer.
				if (SwingUtilities.isEventDispatchThread())
					prompt.run();
				else
					SwingUtilities.invokeAndWait(prompt);
			}
			catch (Exception e)
			{
				logger.warningWithCause("Unable to ask the password of " + user + "@" + serverName, e);
			}
		}

		// Encryption must come before the typed characters are wiped just below.
		String stored = encryptPassword(typed[0]);

		if (typed[0] != null)
			Arrays.fill(typed[0], '\0');

		ConnectionContext context =
			new ConnectionContext(serverName, user, stored == null? null : stored.toCharArray(), true, managerClass);

		// Saving is requested only when a password was actually typed.
		context.saveRequested = (stored != null) && save[0];

		return context;
	}

	/**
	 * Saves a password in the user account of the given user on the given server, creating the
	 * account if needed, then saves the settings.
	 *
	 * @param serverName the server (host) name.
	 * @param user the user name.
	 * @param protocol the protocol name of the manager.
	 * @param password the password, in its stored form.
	 * @param managerClass the manager class that used the password.
	 */
	public static void saveUserPassword(String serverName, String user, String protocol, char[] password,
										Class<?> managerClass)
	{
		String accountProtocol = ManagerRegistry.stripDirSuffix(protocol);
		// The password is kept in the stored form it was given; nothing is encrypted here.
		String stored = (password == null)? null : new String(password);
		ManagerProtocolEntry account = findAccount(user, serverName, accountProtocol);

		// The first matching account is updated. Otherwise a new one is added, and the list is
		// created on first use.
		if (account != null)
			account.setPassword(stored);
		else
		{
			if (AppOptions.userAccounts == null)
				AppOptions.userAccounts = new ArrayList<>();

			AppOptions.userAccounts.add(new ManagerProtocolEntry(accountProtocol, user, serverName, stored));
		}

		logger.fine("Password of " + user + "@" + serverName + " saved for " + accountProtocol + " (" +
					(managerClass == null? "?" : managerClass.getSimpleName()) + ")");

		AppOptions.saveOptionsIfEnabled();
	}

	// ---------------------------------------------------------------------------------------------
	// Dates in manager URLs
	// ---------------------------------------------------------------------------------------------

	/**
	 * Writes a date as it appears in manager URLs (ISO-8601, e.g. "2025-01-03T15:55:11.000+01:00").
	 *
	 * @param date the date, or null.
	 *
	 * @return The text, or null for a null date.
	 */
	public static String formatDate(Date date)
	{
		if (date == null)
			return null;

		// A new SimpleDateFormat per call, since instances are not thread-safe. XXX writes the
		// offset as "+01:00", or as "Z" for UTC.
		return new SimpleDateFormat(URL_DATE_FORMAT).format(date);
	}

	/**
	 * Reads a date written by {@link #formatDate(Date)}.
	 *
	 * @param text the text, or null.
	 * @param fieldName the name of the URL field holding the date, for the log.
	 *
	 * @return The date, or null for a null, empty or invalid text.
	 */
	public static Date parseDate(String text, String fieldName)
	{
		if (text == null || text.trim().length() == 0)
			return null;

		try
		{
			// The text is trimmed first. A parse error is logged with the field name and gives
			// null, never an exception.
			return new SimpleDateFormat(URL_DATE_FORMAT).parse(text.trim());
		}
		catch (ParseException e)
		{
			logger.warning("Invalid date \"" + text + "\" in field \"" + fieldName + "\" (expected format: " +
						   URL_DATE_FORMAT + ")");
			return null;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Evaluation period
	// ---------------------------------------------------------------------------------------------

	/**
	 * Tells whether the 30-day evaluation period is over. The period starts at the first run, whose
	 * time the settings store ({@link AppOptions#getFirstTime()}); before the settings were ever
	 * saved, it starts with this run. A start later than now (clock or settings changed) ends it.
	 *
	 * @return {@code true} if the evaluation period is over.
	 */
	public static boolean isTrialExpired()
	{
		Long first = AppOptions.getFirstTime();

		// Settings never saved means no start time yet, so the period is still running.
		if (first == null)
			return false;

		long now = System.currentTimeMillis();

		// 30 days is 2,592,000,000 ms, beyond the int range, hence the long arithmetic. A start 31
		// days ago is over, but one exactly 30 days ago is not, since the test is strict.
		return (first.longValue() > now) || (now - first.longValue() > TRIAL_LENGTH);
	}
}
