/*
 * Deferred step of MergeTypeToggleListener that marks or unmarks tab 0 (merge) in the owner's tab
 * bar through OpenOptionsPanel.setOption.
 */
package unnamed;

final class EnableMergeTypeTask implements Runnable {

    private boolean enabled;
    private MergeTypeToggleListener listener;

    EnableMergeTypeTask(MergeTypeToggleListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        this.listener.owner.setOption(0, this.enabled);
    }
}
