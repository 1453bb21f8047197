package unnamed;

final class RefreshTask implements Runnable {
	private LogSession session;
    private TagSettingsDialog dialog;

    RefreshTask(TagSettingsDialog tagSettingsDialog, LogSession mxSession) {
        this.dialog = tagSettingsDialog;
		this.session = mxSession;
    }

    /**
     * run : updates the performance mark and refreshes the session after a tag change
     */
    public final void run() {
        dialog.updatePerformanceMark();
		session.formatHelper.clearPreview();
        session.refresh();
    }
}
