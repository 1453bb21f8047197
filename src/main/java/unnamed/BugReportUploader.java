/*
 * Uploads a report file to a fixed server in two HTTP steps. A GET returns a token and a session
 * id, then a multipart POST sends the file to a URL carrying that session id and a code derived
 * from the token. uploadReport runs the sequence: requestToken fills token and sessionId,
 * uploadReport fills code, and upload reads all three, so that order is required. Most failures
 * are printed and shown as error dialogs on the given dialog rather than thrown. Progress goes to
 * the listener from 10 to 90 while streaming, then 100 on success.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

public final class BugReportUploader {
	/**
	 * Matches a whole line of the form token=X Y, with two non-space runs separated by whitespace.
	 * Group 1 is the token and group 2 the session id.
	 */
	private static final Pattern TOKEN_PATTERN = Pattern.compile("^token=(\\S+)\\s+(\\S+)$");
	private final JDialog dialog;
	private final ProgressListener progressListener;
	
	private String sessionId = null;
	private String token = null;
	private String code = null;
	
	public BugReportUploader(JDialog dialog, ProgressListener progressListener) {
		this.dialog = dialog;
		this.progressListener = progressListener;
	}

	public final void uploadReport(String reportFileName) {

		if (!requestToken())
			return;

		String token2 = this.token;
		// The token must be exactly 16 characters because fixed indexes up to 15 are read below.
		// Any other length throws instead of showing a dialog.
		if (token2 == null || token2.length() != 16)
			throw new RuntimeException("I.T. in gCFT");
			
		// Reads the single hex digits at indexes 3, 7, 11 and 15. A non-hex character there throws
		// NumberFormatException, which is not caught in this method.
		int a0 = Integer.parseInt(token2.substring(3, 4), 16);
		int b0 = Integer.parseInt(token2.substring(7, 8), 16);
		int a1 = Integer.parseInt(token2.substring(11, 12), 16);
		int b1 = Integer.parseInt(token2.substring(15, 16), 16);
		
		// Code = 6 random hex digits + checksum + 6 random hex digits + checksum
		String[] randomParts = new String[2];
		for (int partIdx = 0; partIdx < 2; partIdx++) {
			randomParts[partIdx] = "";
			for (int charIdx = 0; charIdx < 6; charIdx++) {
				// Rounding Math.random()*15 yields 0..15, so each step adds exactly one hex digit.
				// 0 and 15 are each half as likely as the other digits.
				int digit = Math.round((float) (Math.random() * 15));
				randomParts[partIdx] += Integer.toHexString(digit);
			}
		}
		
		// Each checksum is a digit pair sum from 0 to 30 written as two lowercase hex characters,
		// so the code is always 6+2+6+2 = 16 characters. For example, digits a and 3 sum to 13,
		// written 0d.
		code = randomParts[0] + String.format("%02x", a0 + b0) + randomParts[1] + String.format("%02x", a1 + b1);
		upload(reportFileName);
	}

	/**
	 * Returns true only when at least one response line matched the pattern; if several match, the
	 * last one wins. Setup or read failures show an error dialog and return false.
	 */
	private boolean requestToken() {
		String urlString = "https://site.example/app-reports/health-report-upload-v2.php?gettoken";
		HttpURLConnection urlConnection = null;
		BufferedReader inputReader = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) (url.openConnection());
			urlConnection.setRequestProperty("Accept", "text/html");
			urlConnection.setRequestMethod("GET");
		} catch (Exception e) {
			String message = "Error while connecting to report site.";
			// A response code is added to the message only when a connection object exists. Any
			// failure while reading the code is ignored.
			if (urlConnection != null) {
				try {
					message += " Error " + urlConnection.getResponseCode();
				} catch (Exception e1) {
				}
			}
			e.printStackTrace();
			MessageDialogs.showError(message + "\n\n" + AppUtils.describeError(e), dialog);
			return false;
		}

		try {
			inputReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String line = null;
			StringBuilder response = new StringBuilder();
			// Both fields are reset so values left from an earlier call cannot pass the check
			// below.
			token = null;
			sessionId = null;
			while ((line = inputReader.readLine()) != null) {
				Matcher matcher = TOKEN_PATTERN.matcher(line);
				if (matcher.matches()) {
					token = matcher.group(1);
					sessionId = matcher.group(2);
				}
				// The response is collected without line breaks and used only in the error
				// message.
				response.append(line);
			}
			if (token == null || sessionId == null)
				throw new Exception("Invalid response [" + response + "]");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showError("Error while getting upload token:\n\n" + AppUtils.describeError(e), dialog);
			return false;
		} finally {
			try {
				if (inputReader != null)
					inputReader.close();
				if (urlConnection != null)
					urlConnection.disconnect();
			} catch (IOException e) {
			}
		}
	}
	
	private void upload(String reportFileName) {
		String urlString = "https://site.example/app-reports/health-report-upload-v2.php?" + sessionId + "&code=" + code;
		File file = new File(reportFileName);
		// The current time in hex is used as the multipart boundary. Multipart parsing requires
		// that the boundary does not appear inside the file bytes.
		String boundaryString = Long.toHexString(System.currentTimeMillis());

		String lineFeed = "\r\n";
		Charset charset = AppUtils.getUtf8Charset();
		String httpData;
		OutputStream outputStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) (url.openConnection());
			// With output enabled, asking for the output stream turns the request into a POST.
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Accept", "text/html");
			urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundaryString);

			outputStream = new BufferedOutputStream(urlConnection.getOutputStream());

			// Part headers are the boundary line, a form-data disposition for field userfile with
			// the file name, and a binary content type. A blank line ends the headers.
			httpData = "--" + boundaryString + lineFeed;
			httpData += "Content-Disposition: form-data; name=\"userfile\"; filename=\"" + file.getName() + "\""
					+ lineFeed;
			httpData += "Content-Type: application/octet-stream" + lineFeed;
			httpData += "Content-Transfer-Encoding: binary" + lineFeed;
			httpData += lineFeed;

			byte[] b = httpData.getBytes(charset);
			outputStream.write(b, 0, b.length);

			RandomAccessFile raf = new RandomAccessFile(file, "r");
			long fileLength = raf.length();
			long bytesCopied = 0;
			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			int bytesRead = -1;
			// Progress maps the copied fraction into 10..90. For example, 4096 of 8192 bytes gives
			// 10 + 80*4096/8192 = 50. An empty file returns -1 at once, so the division never
			// runs.
			while ((bytesRead = raf.read(buffer, 0, bufferSize)) != -1) {
				bytesCopied += bytesRead;
				outputStream.write(buffer, 0, bytesRead);
				progressListener.onProgress(10 + (int) ((80 * bytesCopied) / fileLength));
			}
			raf.close();

			// A CRLF ends the file part, and the boundary followed by -- closes the multipart
			// body.
			outputStream.write(lineFeed.getBytes(charset));
			byte[] postData = ("--" + boundaryString + "--" + lineFeed).getBytes(charset);
			outputStream.write(postData, 0, postData.length);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showError("Error while uploading report:\n\n" + AppUtils.describeError(e), dialog);
			return;
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (Exception e) {
			}
		}

		BufferedReader inputReader = null;
		try {
			// Reading the input stream sends the request and waits for the reply. Success requires
			// the first line to be exactly OK, since every line gets a trailing newline.
			inputReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String line = null;
			StringBuffer fullResponse = new StringBuffer();
			while ((line = inputReader.readLine()) != null)
				fullResponse.append(line).append('\n');

			String responseString = fullResponse.toString();
			if (!responseString.startsWith("OK\n")) {
				throw new Exception("Upload was not accepted by server: " + responseString);
			} else {
				progressListener.onProgress(100);
				MessageDialogs.showInfo("Bug sent!", dialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showError("Error while getting upload response:\n\n" + AppUtils.describeError(e), dialog);
		} finally {
			try {
				if (inputReader != null)
					inputReader.close();
				if (urlConnection != null)
					urlConnection.disconnect();
			} catch (Exception e) {
			}
		}
	}
	
}
