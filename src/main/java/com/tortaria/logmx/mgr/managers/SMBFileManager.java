/*
 * Reads a log file stored on an SMB share through jcifs, presents it to the viewer as a source of
 * lines, and lists remote folders. init keeps the host, share, file path and login taken from the
 * parsed URL. prepareForReading then authenticates, builds the SmbFile and opens a LineReader at
 * offset 0. readLine reads lines in order, while readLineAtOffset reopens the reader whenever the
 * requested offset differs from where the last read stopped, and tracks that position in
 * currentOffset. Header reading, deletion and flushing hold READ_MUTEX. Folder listing needs
 * authenticate to have set credentials2 first, which loadFiles does.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import jcifs.Config;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbRandomAccessFile;

import unnamed.LineReader;
import unnamed.UiUtils;

/**
 * Manager for SMB files.
 */
public class SMBFileManager extends LogFileManager implements DirectoryLister {

	// Domain name and login
	private String domainLogin = null;
	// Host name
	private String host = null;
	// File path
	private String filePath = null;
	// Share name
	private String shareName = null;
	// SMB remote file
	private SmbFile smbFile = null;
	// Reader used for text file
	private LineReader reader = null;
	// The Session's credentials
	private NtlmPasswordAuthentication credentials2 = null;
	// Currently read URL
	private String url = null;
	// Currently read offset
	private long currentOffset = -1;
	
	// URL of this manager
	private static LogURL templateUrl = null;
	
	// Log manager
	private final static AppLogger log = AppLogger.forName("SMBFileManager");
	
	// Icon of manager
	private static final javax.swing.Icon fileTypeIcon;
	static {
		// Loaded once when the class is initialised and shared by every instance.
		fileTypeIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_smb_file.png"));
	}
	
	// Icon of manager (32x32)
	private static javax.swing.Icon fileTypeIcon32;
	static {
		fileTypeIcon32 = new ImageIcon(UiUtils.resolvePicsPath("gfx_smb_file32.png"));
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getName()
	 */
	@Override
	public String getName() {
		return "SMB file manager";
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getTemplateLogURL()
	 */
	@Override
	public LogURL getTemplateLogURL() {
		
		// Built lazily on the first call and then reused by all instances through the static
		// field.
		if (templateUrl == null) {
			
			LogURLParameter fileParam;
			fileParam = new LogURLParameter("File", LogURLParameterType.FILEPATH);
			
			// Only the file parameter is supplied here; the other three parameters are fixed by
			// buildTemplateLogURL.
			templateUrl = SMBFileManager.buildTemplateLogURL(fileParam);
		}
		
		return templateUrl;
	}

	
	/**
	 * Builds template URL of SMB Manager.
	 * @param fileParam
	 * @return (LogURL)
	 */
	static LogURL buildTemplateLogURL(LogURLParameter fileParam) {
		
		LogURL u;
		
		u = new LogURL();
		// Parameters are added in the same order as the placeholders of getURLPattern: login,
		// host, share, then file.
		u.addParameter(new LogURLParameter("Domain\\Login", LogURLParameterType.LOGIN));
		u.addParameter(new LogURLParameter("Host", LogURLParameterType.HOST));
		u.addParameter(new LogURLParameter("ShareName", LogURLParameterType.STRING));
		u.addParameter(fileParam);
		
		// Looked up by the same name string used when it was added above, so renaming one without
		// the other makes this return the wrong parameter.
		LogURLParameter upwParam = u.getParameter("Domain\\Login");
		upwParam.setTooltip("Format: \"DOMAIN\\login\", or simply \"login\" to use default DOMAIN");
		
		return u;
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getURLPattern()
	 */
	@Override
	public String getURLPattern() {
		return "smb://{Domain\\Login}@{Host}/{ShareName}/{File}";
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#init(
	 * com.tortaria.logmx.business.LogURL, java.lang.String)
	 */
	@Override
	public void init(LogURL url, String strUrl) throws Exception {
		
		log.info(new StringBuilder(
			"Init for URL \"").append(strUrl).append("\"").toString());
		
		// Each value is looked up by the parameter names from buildTemplateLogURL. A little
		// further on, leading slashes or backslashes are stripped from the share name, so "/logs"
		// or "\\logs" becomes "logs" and the smb URLs built later do not get an empty segment.
		this.domainLogin = url.getParameter("Domain\\Login").getValue().toString();
		this.host = url.getParameter("Host").getValue().toString();
		this.shareName = url.getParameter("ShareName").getValue().toString();
		this.filePath = url.getParameter("File").getValue().toString();
		
		// Support for "/" prefix
		this.shareName = shareName.replaceAll("^[/\\\\]+(.*)$", "$1");
		
		// Current URL
		this.url = strUrl;
		
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getProtocolName()
	 */
	@Override
	public String getProtocolName() {
		return "smb";
	}
	
	
	/**
	 * Gets the user password and builds the NTLM credentials.
	 * @throws Exception
	 */
	private void authenticate() throws Exception {
		
		// This sets a global jcifs property, so it affects every SMB connection in the JVM, not
		// just this manager.
		Config.setProperty("jcifs.smb.client.disablePlainTextPasswords", "true");
		
		String pwd;
		char[] pwds;
		
		// A null result means the user gave no password, and opening is aborted with an exception.
		pwds = getOrAskUserPassword(domainLogin, host);
		
		if (pwds == null) {
			throw new Exception("No password specified.");
		}
		
		pwd = new String(pwds);
		
		// The password obtained above goes through LogFileEntry.decryptPassword before it is used
		// in the NTLM credentials.
		pwds = LogFileEntry.decryptPassword(pwd);
		
		pwd = new String(pwds);
		
		// The domain argument is empty and the whole Domain\Login value is passed as the user
		// name.
		credentials2 = new NtlmPasswordAuthentication("", domainLogin, pwd);
	}
	

	/**
	 * Opens a new reader positioned at the given offset.
	 * @param offsetToSet
	 * @throws Exception
	 */
	private void openReaderAt(final long offsetToSet) throws Exception {
		
		String readerCompressFormat;
		InputStream is;
		RandomAccessStreamAdapter ra;
		SmbRandomAccessFile sraf;
		InputStreamReader isr;
		long readerOffsetRequested;
		
		// A null format means the file is read as plain bytes with no decompression.
		readerCompressFormat = getCompressFormatFromFileName(filePath);
		
		readerOffsetRequested = offsetToSet;
		
		// Compressed files are read from their beginning
		if (readerCompressFormat != null) {
			// Offsets in decompressed data do not map to raw byte positions, so a compressed file
			// is opened at raw position 0.
			readerOffsetRequested = 0;
		}
		
		sraf = new SmbRandomAccessFile(smbFile, "r");
		sraf.seek(readerOffsetRequested);
		
		ra = new RandomAccessStreamAdapter(this, sraf);
		is = getDecompressedStream(ra, readerCompressFormat);
		
		// Skip to the requested offset in the decompressed stream
		if (offsetToSet != readerOffsetRequested) {
			// For a gzip file asked at offset 5000, the raw seek stays at 0 and 5000 decompressed
			// bytes are skipped here instead.
			is.skip(offsetToSet);
		}
		
		isr = new InputStreamReader(is, getEncoding());
		// The reader gets a 16 KiB buffer and is told its starting offset, so getOffset counts
		// from offsetToSet rather than from 0.
		reader = new LineReader(isr, 16 * 1024, offsetToSet);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#prepareForReading()
	 */
	@Override
	public LogFileInfo prepareForReading() throws Exception {
		
		// This must come first, because the SmbFile below is built with credentials2.
		authenticate();
		
		smbFile = new SmbFile("smb://" + host + "/" + shareName + "/" + filePath,
			credentials2);
		LogFileInfo inf;
		
		// File size and date are read before the reader is opened, and they are returned to the
		// caller.
		inf = getCurrentFileInfo();
		
		openReaderAt(0L);
		
		return inf;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#newEncodingDetected()
	 */
	@Override
	public void newEncodingDetected() {
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#readLine()
	 */
	@Override
	public String readLine() throws Exception {
		
		try {
			
			// reader is only set once prepareForReading or readLineAtOffset has opened it.
			return reader.readLine();
		}
		catch (IOException e) {
			
			// The end of the stream may be reported as this error
			if (e.getMessage() != null && e.getMessage().contains("input stream returned zero bytes")) {
				// This error is swallowed, and control falls through to return null as end of
				// file.
				;
			}
			else {
				throw e;
			}
		}
		
		// Null tells the caller there are no more lines.
		return null;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#releaseResources(boolean)
	 */
	@Override
	public void releaseResources(boolean autoRefreshMode) {
		
		// In auto-refresh mode, the reader is kept open
		if (!autoRefreshMode && reader != null) {
			
			// Close errors are ignored. Setting the field to null makes a repeated release do
			// nothing.
			try { reader.close(); } catch (IOException ignored) {
			}
			reader = null;
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getCurrentURL()
	 */
	@Override
	public String getCurrentURL() {
		
		// This is the string given to init, or null before init has run.
		return this.url;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getCurrentFileLastModifDate()
	 */
	@Override
	public long getCurrentFileLastModifDate() throws Exception {
		
		LogFileInfo inf;
		
		// Each call asks the server afresh through getCurrentFileInfo.
		inf = getCurrentFileInfo();
		
		if (inf != null) {
			return inf.getFileDate();
		}
		
		// 0 is the date fallback, matching the date that getCurrentFileInfo reports when no file
		// is open.
		return 0;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getCurrentFileSize()
	 */
	@Override
	public long getCurrentFileSize() throws Exception {
		
		LogFileInfo inf;
		
		inf = getCurrentFileInfo();
		
		if (inf != null) {
			return inf.getFileSize();
		}
		
		// -1 marks an unknown size, matching getCurrentFileInfo's value when no file is open.
		return -1;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getCurrentFileInfo()
	 */
	@Override
	public synchronized LogFileInfo getCurrentFileInfo() throws Exception {
		
		if (smbFile == null) {
			// Before prepareForReading there is no SmbFile, so size -1 and date 0 are returned
			// instead of querying the server.
			return new LogFileInfo(-1, 0);
		}
		
		long size, date;
		
		// Both calls go over the network. Being synchronized keeps concurrent info requests on
		// this instance one at a time.
		size = smbFile.length();
		date = smbFile.getDate();
		
		return new LogFileInfo(size, date);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#readFileHeader(int)
	 */
	@Override
	public byte[] readFileHeader(int readSize) throws Exception {
		
		if (readSize == -1) {
			// -1 asks for the whole raw file. For a compressed file this is the compressed length,
			// so the decompressed header is cut at that many bytes.
			readSize = (int) smbFile.length();
		}
		
		byte[] buf = new byte[readSize];
		
		// READ_MUTEX is also held by deleteFile and flushFile, so a header read never overlaps
		// them.
		synchronized (READ_MUTEX) {
			
			InputStream is = null;
			InputStream dis = null;
			
			try {
				is = new SmbFileInputStream(smbFile);
				
				String compressFormat;
				
				compressFormat = getCompressFormatFromFileName(filePath);
				
				dis = getDecompressedStream(is, compressFormat);
				
				// readNBytes keeps reading until readSize bytes arrive or the stream ends.
				int total = dis.readNBytes(buf, 0, readSize);
				if (total < readSize) {
					// A shorter stream gives a trimmed array. For example, readSize 4096 on a
					// 1000-byte file returns 1000 bytes.
					buf = java.util.Arrays.copyOf(buf, total);
				}
			}
			catch (Exception e) {
				throw e;
			}
			finally {
				// Any exception from close, including when dis was never assigned, is swallowed so
				// the original exception still propagates.
				try { dis.close(); } catch (Exception ignored) { }
			}
		}
		
		return buf;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#readLineAtOffset(long)
	 */
	@Override
	public AutoRefreshLineInfo readLineAtOffset(long offset) throws Exception {
		
		// currentOffset starts at -1, so the first call always opens a reader. If the last line
		// ended at 2048, a request for 2048 continues with the same reader, while a request for
		// 1000, or for 0, reopens it.
		if (currentOffset != offset || currentOffset == 0) {
			releaseResources(false);
			openReaderAt(offset);
		}
		
		String line = reader.readLine();
		
		// The offset just after the line is stored, so the next call made at this offset reads on
		// without reopening.
		currentOffset = reader.getOffset();
		
		return new AutoRefreshLineInfo(line, reader.getLineState());
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getCurrentOffset()
	 */
	@Override
	public long getCurrentOffset() {
		// Stays -1 until readLineAtOffset has read a line.
		return currentOffset;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#supportRandomAccess()
	 */
	@Override
	public boolean supportRandomAccess() {
		// True because openReaderAt can seek to any offset, or skip to it for compressed files.
		return true;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#supportFileDelete()
	 */
	@Override
	public boolean supportFileDelete() {
		return true;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#supportFileFlush()
	 */
	@Override
	public boolean supportFileFlush() {
		return true;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#supportHeaderReading()
	 */
	@Override
	public boolean supportHeaderReading() {
		return true;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#deleteFile()
	 */
	@Override
	public boolean deleteFile() {
		
		synchronized (READ_MUTEX) {
			
			// The reader is closed first so that no read handle stays open on the file being
			// deleted.
			releaseResources(false);
			
			try {
				
				smbFile.delete();
			}
			catch (Exception e) {
				// Failures are wrapped because the signature allows no checked exception, so this
				// method either returns true or throws.
				throw new RuntimeException(e);
			}
			
			return true; 
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#flushFile()
	 */
	@Override
	public boolean flushFile() {
		
		synchronized (READ_MUTEX) {
			
			releaseResources(false);
			
			OutputStream os = null;
			
			try {
				
				// Opening jcifs's output stream without append mode truncates the file, so the
				// empty write leaves it at zero length.
				os = smbFile.getOutputStream();
				os.write(new byte[0]);
			}
			catch (Exception e) {
				
				throw new RuntimeException(e);
			}
			finally {
				if (os != null) {
					try { os.close(); } catch (IOException ignored) { }
				}
			}
			
			return true; 
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getFileTypeIcon()
	 */
	@Override
	public javax.swing.Icon getFileTypeIcon() {
		return fileTypeIcon;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getFileTypeIcon32x32()
	 */
	@Override
	public javax.swing.Icon getFileTypeIcon32x32() {
		return fileTypeIcon32;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.LogFileManager#getSpecificationVersion()
	 */
	@Override
	public ManagerSpecVersion getSpecificationVersion() {
		return ManagerSpecVersion.V1_2;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.managers.DirectoryLister#loadFiles()
	 */
	@Override
	public final void loadFiles() throws Exception {
		// Only sets credentials2, which collectFiles needs to build its SmbFile objects.
		authenticate();
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.tortaria.logmx.mgr.managers.DirectoryLister#isLoaded()
	 */
	@Override
	public final boolean isLoaded() {
		// Always reports not loaded; listing happens on each call to listFiles2.
		return false;
	}
	
	
	/**
	 * @param url (String)
	 * @param recurse (boolean)
	 * @param globPattern (Pattern)
	 * @return (List &lt;FileEntry&gt;)
	 * @throws Exception
	 */
	@Override
	public final java.util.List <FileEntry> listFiles2(String url, boolean recurse,
		Pattern globPattern) throws Exception {
		
		java.util.List <FileEntry> files;
		
		files = new java.util.ArrayList <FileEntry> ();
		
		// The url argument is used as a path relative to the share. The empty prefix makes
		// top-level entries appear by their bare names.
		String relativePath = url;
		String relativePathPrefix = "";
		
		collectFiles(relativePath, recurse, files, relativePathPrefix, globPattern);
		
		return files;
	}

	
	/**
	 * Lists the files of a folder, optionally recursing into its sub-folders.
	 * @param relativePath (String)
	 * @param recurse (boolean)
	 * @param files (List &lt;FileEntry&gt;)
	 * @param relativePathPrefix (String)
	 * @param globPattern (Pattern)
	 * @throws Exception
	 */
	private void collectFiles(String relativePath, boolean recurse,
		java.util.List <FileEntry> files, String relativePathPrefix, Pattern globPattern)
		throws Exception {
		
		// jcifs expects a folder URL to end with "/" before it can list the folder's contents.
		if (!relativePath.endsWith("/")) {
			relativePath += '/';
		}
		
		SmbFile sf2;
		
		sf2 = new SmbFile("smb://" + host + "/" + shareName + "/" + relativePath,
			credentials2);
		
		SmbFile[] subFiles;
		
		subFiles = sf2.listFiles();
		
		for (SmbFile f : subFiles) {
			
			String name, display;
			boolean isDir;
			
			name = f.getName();
			
			// The assignment inside the condition keeps the directory flag for the entry and for
			// the recursion check below.
			if (isDir = f.isDirectory()) {
				// jcifs folder names end with "/", which is stripped so the display name and child
				// path are built without doubled separators.
				name = FileUtils.stripTrailingSeparators(name);
			}
			
			// Display names carry the parent path. For example, file "a.log" inside folder "app"
			// becomes "app/a.log".
			display = relativePathPrefix + name;
			
			// length and lastModified are each fetched from the server for every entry.
			files.add(new FileEntry(display, isDir, f.length(), new Date(f.lastModified())));
			
			// Recurse sub-folders
			if (recurse && isDir) {
				
				String path = relativePath + name;
				
				String prefix;
				
				prefix = new StringBuilder(relativePathPrefix).append(name).append('/').toString();
				
				// A sub-folder is only entered when FileUtils.matchesPartially accepts its
				// "app/"-style prefix against the glob, so folders it rejects are pruned without
				// being listed.
				if (FileUtils.matchesPartially(prefix, globPattern)) {
					
					collectFiles(path, true, files, prefix, globPattern);
				}
			}
		}
	}
}
