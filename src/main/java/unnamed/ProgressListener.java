/*
 * Receives progress as an int. BugReportUploader sends values from 10 to 90, then 100.
 */
package unnamed;

public interface ProgressListener {
	public void onProgress(int i);
}
