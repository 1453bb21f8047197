package unnamed;

/**
 * Follows one export run: the progress dialog of the window (ProgressMonitor) or the console
 * exporter. In this edition every exporter stops before writing (evaluation limit), so no
 * progress is ever reported to it.
 */
public interface ExportListener {
}
