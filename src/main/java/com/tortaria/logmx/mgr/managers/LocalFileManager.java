/*
 * Reads a local log file, which may be compressed, with random access for auto-refresh. init
 * resolves the File and its absolute path, and prepareForReading checks that the file exists and
 * can be opened. readLine opens the file at offset 0 on its first call. readLineAtOffset reopens
 * whenever the requested offset differs from the tracked one. Both open through openAtOffset,
 * which builds the stream under READ_MUTEX. releaseResources resets the state so the next read
 * starts over from the beginning.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.FileFlusher;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.LineReader;
import unnamed.RandomAccessInputStream;
import unnamed.UiUtils;

public class LocalFileManager extends LogFileManager {


	private File file = null;
	private InputStream stream = null;
	private LineReader reader = null;

	/**
	 * True until readLine first opens the file; releaseResources sets it back.
	 */
	private boolean pendingOpen = true;
	private String absolutePath = null;

	/**
	 * Position of the next line as reported by the LineReader; -1 before any open and 0 after a
	 * release.
	 */
	private long offset = -1;


	private static LogURL templateLogURL = null;

	public static final Icon fileTypeIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_local_file.png"));
	public static final Icon fileTypeIcon32x32 = new ImageIcon(UiUtils.resolvePicsPath("gfx_local_file32.png"));


	public LocalFileManager() {
	}


	@Override
	public String getName() {
		return "Local file manager";
	}


	@Override
	public LogURL getTemplateLogURL() {
		if (templateLogURL == null) {
			templateLogURL = new LogURL();

			templateLogURL.addParameter(new LogURLParameter("File", LogURLParameterType.FILEPATH));
		}

		return templateLogURL;
	}


	@Override
	public String getURLPattern() {
		return "[file://]{File}";
	}


	@Override
	public void init(LogURL _url, String _parsedUrl) {
		this.file = new File(_url.getParameter("File").getValue().toString());
		// Kept for the current URL and for error messages.
		this.absolutePath = this.file.getAbsolutePath();
	}


    @Override
	public String getProtocolName() {
		return "file";
	}


	@Override
	public String readLine() throws Exception {
		if (this.pendingOpen) {
			this.openAtOffset(0);
			this.pendingOpen = false;
		}

		return this.reader.readLine();
	}


	private final void openAtOffset(long _offset) throws Exception {
		// Closing the old stream and building the new one happen under the shared mutex. Close
		// failures are ignored so that reopening can go on.
		synchronized (READ_MUTEX) {
			if (this.stream != null) {
				try {
					this.stream.close();
				} catch (Exception _e) {
				}
			}


			// A null format means the file is read as plain, uncompressed data.
			String lFormat = getCompressFormatFromFileName(this.file.getName());

			// A compressed file cannot be seeked directly: read it from the start and skip after decompression
			long lOffset;

			if (lFormat != null) {
				lOffset = 0;
			} else {
				lOffset = _offset;
			}

			final RandomAccessInputStream lRandomAccessInputStream = new RandomAccessInputStream(this.file, this.getEncoding());
			lRandomAccessInputStream.seek(lOffset);

			this.stream = getDecompressedStream(lRandomAccessInputStream, lFormat);

			// For example, offset 500 in a compressed file seeks to 0 and then skips 500
			// decompressed bytes, while a plain file seeks straight to 500 and skips nothing.
			if (_offset != lOffset) {
				this.stream.skip(_offset);
			}
		}

		// The LineReader starts counting at _offset, so its offsets stay in the same units as the
		// requested position.
		this.reader = new LineReader(new InputStreamReader(this.stream, this.getEncoding()), 32768, _offset);

		this.offset = _offset;
	}


	@Override
	public LogFileInfo prepareForReading() throws Exception {

		if (!this.file.exists()) {
			throw new IOException("File not found: \"" + this.absolutePath + "\"");
		}


		try {
			// A trial open shows whether the file is readable; the reader is closed right away.
			FileReader reader = new FileReader(this.file);
			reader.close();
		} catch (Exception _e) {
			throw new IOException("Unable to open file \"" + this.absolutePath + "\" in read-only mode.");
		}


		return this.getCurrentFileInfo();
	}


	@Override
	public String getCurrentURL() {
		return this.absolutePath;
	}


	@Override
	public boolean deleteFile() {
		return this.file.delete();
	}


	@Override
	public boolean flushFile() {
		return FileFlusher.flush(this.file);
	}


	@Override
	public long getCurrentFileLastModifDate() {
		return this.file.lastModified();
	}


	@Override
	public long getCurrentFileSize() {
		return this.file.length();
	}


	@Override
	public byte[] readFileHeader(int _maxBytes) throws Exception {
		// Reopening at 0 also resets the tracked offset, so a later readLineAtOffset(0) will
		// reopen again.
		this.openAtOffset(0);

		if (_maxBytes < 0) {
			// A negative limit means the whole file, with its size cast to int.
			_maxBytes = (int) this.getCurrentFileSize();
		}

		final byte[] lBuffer = new byte[_maxBytes];
		int lNbRead = this.stream.read(lBuffer);

		byte[] lResult = null;
		// A single read may return fewer bytes than asked: asking for 100 and getting 40 gives a
		// 40-byte array, and -1 gives an empty one.
		if (lNbRead == _maxBytes) {
			lResult = lBuffer;
		} else {
			if (lNbRead>0) {
				lResult = new byte[lNbRead];
				System.arraycopy(lBuffer, 0, lResult, 0, lNbRead);
			} else {
				lResult = new byte[0];
			}
		}
		return lResult;
	}


	@Override
	public AutoRefreshLineInfo readLineAtOffset(long _offset) throws Exception {
		// Offset 0 always forces a reopen, so reading from the start after a release or a header
		// read begins with a new stream.
		if (this.offset != _offset || this.offset == 0) {
			this.openAtOffset(_offset);
		}

		final String lLine = this.reader.readLine();

		// The tracked offset moves to just after the line read, so a following call with that
		// offset goes on without reopening.
		this.offset = this.reader.getOffset();


		return new AutoRefreshLineInfo(lLine, this.reader.getLineState());
	}


	@Override
	public void releaseResources(boolean _onDispose) {
		// After a release the next readLine reopens from the start, and the next
		// readLineAtOffset(0) reopens too.
		this.pendingOpen = true;
		this.offset = 0;

		try {
			if (this.reader != null) {
				this.reader.close();
			}
		} catch (IOException _e) {
		}
		this.reader = null;
	}


	@Override
	public long getCurrentOffset() {
		return this.offset;
	}


	@Override
	public boolean supportFileDelete() {
		return true;
	}


	@Override
	public boolean supportFileFlush() {
		return true;
	}


	@Override
	public boolean supportRandomAccess() {
		return true;
	}


	@Override
	public boolean supportHeaderReading() {
		return true;
	}


	@Override
	public Icon getFileTypeIcon() {
		return fileTypeIcon;
	}


	@Override
	public Icon getFileTypeIcon32x32() {
		return fileTypeIcon32x32;
	}


	@Override
	public ManagerSpecVersion getSpecificationVersion() {
		return ManagerSpecVersion.V1_2;
	}

}
