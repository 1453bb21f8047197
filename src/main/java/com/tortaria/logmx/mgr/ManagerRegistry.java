/*
 * Keeps the set of log source managers configured in AppOptions.managers and picks the one that
 * serves a given URL. reloadManagers loads each configured class, builds an instance through the
 * evaluation checks in createManager, validates its required getters and registers it under a
 * running index. findManagerInfo maps a URL's scheme to the first registered manager with that
 * protocol name, falling back to the local file manager when the text has no "://".
 * createManagerForUrl then makes a new instance of the matched class and initializes it from the
 * URL. The registry is a lazily created singleton whose instance methods are synchronized.
 */
package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.mgr.managers.BuiltinWrapperManager;
import com.tortaria.logmx.mgr.managers.ElasticSearchManager;
import com.tortaria.logmx.mgr.managers.ExportResultManager;
import com.tortaria.logmx.mgr.managers.FTPDirectoryManager;
import com.tortaria.logmx.mgr.managers.FTPFileManager;
import com.tortaria.logmx.mgr.managers.FTPSDirectoryManager;
import com.tortaria.logmx.mgr.managers.FTPSFileManager;
import com.tortaria.logmx.mgr.managers.HTTPFileManager;
import com.tortaria.logmx.mgr.managers.HTTPSFileManager;
import com.tortaria.logmx.mgr.managers.HTTPSServerManager;
import com.tortaria.logmx.mgr.managers.HTTPServerManager;
import com.tortaria.logmx.mgr.managers.LocalDirectoryManager;
import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.mgr.managers.SCPFileManager;
import com.tortaria.logmx.mgr.managers.SFTPDirectoryManager;
import com.tortaria.logmx.mgr.managers.SFTPFileManager;
import com.tortaria.logmx.mgr.managers.SMBDirectoryManager;
import com.tortaria.logmx.mgr.managers.SMBFileManager;
import com.tortaria.logmx.mgr.managers.SerialCommManager;
import com.tortaria.logmx.mgr.managers.SocketManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.ResourceClassLoader;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ConfigException;
import unnamed.MainFrame;

public final class ManagerRegistry {
	/**
	 * Keys are contiguous indexes 0..k-1 in options order; LinkedHashMap keeps that order, which
	 * decides which manager wins when two share a protocol.
	 */
	private Map<Integer, ManagerInfo> registry = new LinkedHashMap<Integer, ManagerInfo>(20);
	/**
	 * Index of the manager used for plain paths, or -1 when none qualifies.
	 */
	private int localManagerIndex = 0;
	private static ManagerRegistry instance = null;

	private static Pattern urlPattern = Pattern.compile("^(.*?)://.*$");
	/**
	 * Matches "dir" alone or any name ending in "-dir", ignoring case, such as "SFTP-Dir".
	 */
	private static Pattern directoryProtocolPattern = Pattern.compile("^(.+-)?dir$", Pattern.CASE_INSENSITIVE);

	/**
	 * isUserDefinedName walks exactly 18 entries, so that count has to match this array's length.
	 */
	public static final String[] builtinManagerNames;
	/**
	 * Protocol names of the built-in managers, filled on first use by getProtocolNames and guarded
	 * by locking on the list itself.
	 */
	private static final List<String> cachedProtocolNames;
	/**
	 * Group 1 is what precedes "-dir": "ftp-dir" gives "ftp", while plain "dir" does not match.
	 */
	private static final Pattern dirSuffixPattern;

	static {
		builtinManagerNames = new String[] { LocalFileManager.class.getName(), LocalDirectoryManager.class.getName(),
				SFTPFileManager.class.getName(), SFTPDirectoryManager.class.getName(), FTPFileManager.class.getName(),
				FTPDirectoryManager.class.getName(), FTPSFileManager.class.getName(),
				FTPSDirectoryManager.class.getName(), SocketManager.class.getName(), SCPFileManager.class.getName(),
				HTTPFileManager.class.getName(), HTTPSFileManager.class.getName(), HTTPServerManager.class.getName(),
				HTTPSServerManager.class.getName(), SMBFileManager.class.getName(), SMBDirectoryManager.class.getName(),
				SerialCommManager.class.getName(), ElasticSearchManager.class.getName() };
		cachedProtocolNames = new ArrayList<String>(20);
		dirSuffixPattern = Pattern.compile("^(.*)-dir$", Pattern.CASE_INSENSITIVE);
	}

	/**
	 * isUserManagerClass accepts only concrete subclasses of this class and rejects the three
	 * classes declared next, by exact name.
	 */
	private static final Class<?> baseManagerClass = LogFileManager.class;
	private static final Class<?> managerSupportClass = BuiltinStreamManager.class;
	private static final Class<?> managerBaseClass = BuiltinWrapperManager.class;
	private static final Class<?> managerHelperClass = ExportResultManager.class;

	/**
	 * Building the singleton loads the managers at once, so the first getInstance call reads
	 * AppOptions.managers.
	 */
	private ManagerRegistry() {
		this.reloadManagers();
	}

	public static synchronized ManagerRegistry getInstance() {
		if (instance == null) {
			instance = new ManagerRegistry();
		}
		return instance;
	}

	/**
	 * Classes that fail to load, instantiate or validate are skipped without using an index. An
	 * exact LocalFileManager becomes the local manager; failing that, the last registered subclass
	 * of it does.
	 */
	public final synchronized void reloadManagers() {
		this.registry.clear();
		int mgrIndex = 0;
		int lastLocalMgrIndex = -1;
		this.localManagerIndex = -1;
		List<String> mgrNamesFromOpts = AppOptions.managers;
		for (String mgrName : mgrNamesFromOpts) {
			Class<?> mgrClass;
			if ((mgrClass = loadManagerClass(mgrName)) == null) {
				continue;
			}
			LogFileManager mgr;
			if ((mgr = createManager(mgrClass)) == null || !isValidManager(mgr)) {
				continue;
			}
			ManagerInfo mgrInfo = new ManagerInfo(mgrClass, mgr, mgrIndex);
			this.registry.put(mgrIndex, mgrInfo);
			if (LocalFileManager.class.getName().equals(mgrClass.getName())) {
				this.localManagerIndex = mgrIndex;
			} else if (LocalFileManager.class.isAssignableFrom(mgrClass)) {
				lastLocalMgrIndex = mgrIndex;
			}
			++mgrIndex;
		}
		// Example: with no exact LocalFileManager and a subclass registered at index 2,
		// localManagerIndex becomes 2.
		if (this.localManagerIndex == -1) {
			this.localManagerIndex = lastLocalMgrIndex;
		}
	}

	/**
	 * Throws when no manager handles the URL, when instantiation fails, or when matching or init
	 * fails; in the last case a warning is shown first and the same exception rethrown. Each call
	 * returns a new instance, not the registered one.
	 */
	public final synchronized LogFileManager createManagerForUrl(String fullUrl) throws Exception {
		ManagerInfo mgrInfo = this.findManagerInfo(fullUrl);
		Class<?> theClass = mgrInfo.managerClass;
		LogFileManager result = instantiateManager(theClass);
		if (result == null) {
			throw new Exception("Unable to initialize manager");
		}
		// Placeholder kept when getURLPattern is never reached, so the warning still has text.
		String managerUrlPattern = "[ERROR: no URL pattern specified by Manager]";
		try {
			// URL parts are matched into a clone of the template, then the manager is initialized
			// with both the filled LogURL and the raw URL.
			LogURL logURL = (LogURL) result.getTemplateLogURL().clone();
			managerUrlPattern = result.getURLPattern();
			LogURLTemplate.matchUrl(logURL, managerUrlPattern, fullUrl);
			result.init(logURL, fullUrl);
		} catch (IOException e) {
			e.printStackTrace();
			MessageDialogs.showWarning(
					"Unable to initialize manager [" + theClass.getName() + "] for URL \"" + fullUrl + "\".\n"
							+ AppUtils.describeError(e),
					MainFrame.getInstance());
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showWarning("Unable to initialize manager [" + theClass.getName() + "] for URL \"" + fullUrl
					+ "\".\nThis may be an invalid URL for this Manager. It only supports this format:\n\n"
					+ managerUrlPattern + "\n\n" + AppUtils.describeError(e), MainFrame.getInstance());
			throw e;
		}
		return result;
	}

	public final synchronized ManagerInfo findManagerInfo(String fullUrl) throws Exception {
		Matcher matcher;
		if ((matcher = urlPattern.matcher(fullUrl)).matches()) {
			for (ManagerInfo mgrInfo : this.registry.values()) {
				if (matchesProtocol(fullUrl, mgrInfo.manager.getProtocolName())) {
					return mgrInfo;
				}
			}
			throw new Exception("No LogFileManager found to handle protocol \"" + matcher.group(1) + "\"");
		}
		if (this.localManagerIndex < 0) {
			throw new Exception("No LogFileManager found to handle local files (protocol \"file\")");
		}
		return this.registry.get(this.localManagerIndex);
	}

	/**
	 * Returns a copy, so callers can iterate while reloadManagers changes the map.
	 */
	public final synchronized Collection<ManagerInfo> getAllManagerInfos() {
		return new ArrayList<ManagerInfo>(this.registry.values());
	}

	/**
	 * Returns a manager only when the class name is listed in AppOptions.defaultManagers, the
	 * class passes isUserManagerClass, and its protocol name is a built-in protocol or "http". A
	 * class missing from that list, or failing the protocol check, gets an error dialog; one
	 * failing isUserManagerClass yields null with no message.
	 */
	public static final LogFileManager createManager(Class<?> theClass) {
		// Evaluation build: always takes the restricted path below
		try {
			throw new ConfigException();
		} catch (Exception e) {
			String[] allowedManagerNames;
			boolean protocolAllowed = false;
			for (String protocolName : allowedManagerNames = AppOptions.defaultManagers) {
				if (!theClass.getName().equals(protocolName))
					continue;
				protocolAllowed = true;
				break;
			}
			if (!protocolAllowed) {
				MessageDialogs.showError(
						"Evaluation version doesn't allow user-defined Manager \"" + theClass.getName() + "\".",
						MainFrame.getInstance());
				return null;
			}
			if (isUserManagerClass(theClass)) {
				LogFileManager toReturn = instantiateManager(theClass);
				protocolAllowed = false;
				// The protocol check runs on a live instance, so the class's constructor has
				// already executed before the decision.
				String protocolName = toReturn.getProtocolName();
				for (String allowedProtocolName : ManagerRegistry.getProtocolNames()) {
					if (!allowedProtocolName.equals(protocolName))
						continue;
					protocolAllowed = true;
					break;
				}
				if (!(protocolAllowed || protocolName.equals("http"))) {
					MessageDialogs.showError(
							"Evaluation version doesn't allow user-defined Manager \"" + theClass.getName() + "\".",
							MainFrame.getInstance());
					return null;
				}
				return toReturn;
			}
			return null;
		}

	}

	/**
	 * Returns null after showing the error, so callers must check for null. With reloadManagers
	 * set, user classes go through a new ResourceClassLoader, which picks up changed class files.
	 */
	public static final Class<?> loadManagerClass(String mgrName) {
		Class<?> theClass = null;
		try {
			if (AppOptions.reloadManagers && isUserDefinedName(mgrName)) {
				theClass = new ResourceClassLoader().loadResourceClass(mgrName);
			} else {
				theClass = Class.forName(mgrName);
			}
		} catch (Throwable t) {
			// Throwable is caught, so linkage errors such as a missing dependency are reported
			// instead of propagating; a class built for a newer Java gets its own message.
			if (t instanceof UnsupportedClassVersionError) {
				reportUnsupportedJavaVersion(mgrName);
			} else {
				MessageDialogs.showError("Error while instantiating manager \"" + mgrName + "\":\n\n"
						+ AppUtils.describeError(t), MainFrame.getInstance());
			}
		}
		return theClass;
	}

	/**
	 * Does not consult builtinManagerNames, so built-in managers pass as well.
	 */
	private static boolean isUserManagerClass(Class<?> theClass) {
		String theClassName = theClass.getName();
		if (!baseManagerClass.isAssignableFrom(theClass)) {
			return false;
		}
		if (Modifier.isAbstract(theClass.getModifiers())) {
			return false;
		}
		if (theClassName.equals(managerSupportClass.getName()) || theClassName.equals(managerBaseClass.getName())
				|| theClassName.equals(managerHelperClass.getName())) {
			return false;
		}
		return true;
	}

	/**
	 * Uses Class.forName even when reloading is on; any failure to load gives false.
	 */
	public static final boolean isValidManagerClass(String mgrName) {
		boolean toReturn = false;
		try {
			Class<?> theClass = Class.forName(mgrName);
			toReturn = ManagerRegistry.isUserManagerClass(theClass);
		} catch (Throwable t) {
			toReturn = false;
		}
		return toReturn;
	}

	/**
	 * True only for a built-in class and a protocol name among the built-in protocols; any
	 * user-defined class gives false.
	 */
	public static final boolean supportsProtocol(Class<?> theClass, String protocolName) {
		boolean isProtocolSupported = getProtocolNames().contains(protocolName);
		boolean isUserDefined = ManagerRegistry.isUserDefinedName(theClass.getName());
		return isProtocolSupported && !isUserDefined;
	}

	public static final boolean matchesProtocol(String fullUrl, String protocolName) {
		Matcher matcher;
		if ((matcher = urlPattern.matcher(fullUrl)).matches()) {
			return protocolName.toLowerCase().equals(matcher.group(1).toLowerCase());
		}
		return false;
	}

	public static final boolean isUserDefined(Class<?> theClass) {
		return ManagerRegistry.isUserDefinedName(theClass.getName());
	}

	/**
	 * Exact comparison with each built-in class name, so a subclass of a built-in manager counts
	 * as user-defined.
	 */
	private static boolean isUserDefinedName(String theClassName) {
		for (int i = 0; i < 18; ++i) {
			String name = builtinManagerNames[i];
			if (!name.equals(theClassName))
				continue;
			return false;
		}
		return true;
	}

	/**
	 * A built-in that fails to instantiate is skipped with a stack trace; if the list ends up
	 * empty, the scan repeats on the next call.
	 */
	private static List<String> getProtocolNames() {
		synchronized (cachedProtocolNames) {
			if (cachedProtocolNames.isEmpty()) {
				for (String nextMgrClsName : builtinManagerNames) {
					try {
						LogFileManager manager = (LogFileManager) Class.forName(nextMgrClsName).newInstance();
						cachedProtocolNames.add(manager.getProtocolName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return cachedProtocolNames;
	}

	/**
	 * Checks the five getters in order and stops at the first null; the getName check reports with
	 * the class name because there is no manager name to use.
	 */
	public static final boolean isValidManager(LogFileManager newMgr) {
		if (newMgr.getName() == null) {
			ManagerRegistry.reportInvalidManager(newMgr.getClass().getName(), "getName()");
			return false;
		}
		if (newMgr.getSpecificationVersion() == null) {
			ManagerRegistry.reportInvalidManager(newMgr.getName(), "getSpecificationVersion()");
			return false;
		}
		if (newMgr.getTemplateLogURL() == null) {
			ManagerRegistry.reportInvalidManager(newMgr.getName(), "getTemplateLogURL()");
			return false;
		}
		if (newMgr.getURLPattern() == null) {
			ManagerRegistry.reportInvalidManager(newMgr.getName(), "getURLPattern()");
			return false;
		}
		if (newMgr.getProtocolName() == null) {
			ManagerRegistry.reportInvalidManager(newMgr.getName(), "getProtocolName()");
			return false;
		}
		return true;
	}

	/**
	 * With reloading on, user-defined classes are first reloaded through loadManagerClass. Only
	 * spec versions CURRENT and V1_1 are accepted; any other version gets an error dialog and
	 * null.
	 */
	private static final LogFileManager instantiateManager(Class<?> mgrClass) {
		try {
			if (AppOptions.reloadManagers && isUserDefinedName(mgrClass.getName())) {
				mgrClass = ManagerRegistry.loadManagerClass(mgrClass.getName());
			}
			LogFileManager result = (LogFileManager) mgrClass.newInstance();
			ManagerSpecVersion specVersion = result.getSpecificationVersion();
			if (specVersion == ManagerSpecVersion.CURRENT || specVersion == ManagerSpecVersion.V1_1) {
				return result;
			}
			MessageDialogs.showError("Error while instantiating manager \"" + mgrClass.getName()
					+ "\":\n\nThis manager is compliant with Manager Specifivation Version " + specVersion
					+ " but this LogMX version needs " + ManagerSpecVersion.CURRENT
					+ ".\n\nPlease upgrade this Manager (see https://docs.product.example/manager-dev).",
					MainFrame.getInstance());
		} catch (UnsupportedClassVersionError e) {
			ManagerRegistry.reportUnsupportedJavaVersion(mgrClass.getName());
			return null;
		} catch (Exception e) {
			MessageDialogs.showError("Error while instantiating manager \"" + mgrClass.getName() + "\":\n\n"
					+ AppUtils.describeError(e)
					+ "\n\nPlease check manager validity in 'Options' dialog box.",
					MainFrame.getInstance());
			return null;
		}
		return null;
	}

	private static final void reportInvalidManager(String mgrName, String methodName) {
		MessageDialogs.showWarning("Manager \"" + mgrName + "\" will be declared as invalid since\nits \"" + methodName
				+ "\" method returns <null>.", MainFrame.getInstance());
	}

	/**
	 * "sftp-dir" gives "sftp"; names without a "-dir" suffix, and "dir" alone, come back
	 * unchanged.
	 */
	public static final String stripDirSuffix(String protoName) {
		Matcher matcher;
		String toReturn = protoName;
		if ((matcher = dirSuffixPattern.matcher(toReturn)).matches()) {
			toReturn = matcher.group(1);
		}
		return toReturn;
	}

	public static final boolean isDirectoryUrl(String anURL) {
		String protocol;
		Matcher matcher;
		if ((matcher = urlPattern.matcher(anURL)).matches()
				&& directoryProtocolPattern.matcher(protocol = matcher.group(1)).matches()) {
			return true;
		}
		return false;
	}

	private static void reportUnsupportedJavaVersion(String mgrClsName) {
		// The message names the running version from the java.version property, so the user knows
		// which version to compile for.
		String curVersion = System.getProperty("java.version");
		String msgText = "Error while instantiating manager \"" + mgrClsName
				+ "\":\n\nThis manager (or its dependences) was compiled with a version of Java greater than current version ("
				+ curVersion + ").\nPlease recompile this manager using Java " + curVersion
				+ ", or start LogMX with a more recent version of Java.";
		MessageDialogs.showError(msgText, MainFrame.getInstance());
	}

}
