package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts all files (*.*)
 * 
 */
final class ImportAllFilesFilter extends FileFilter {

  /**
   * The validator argument is ignored, so every instance of this filter behaves the same whatever
   * validator is passed.
   */
  ImportAllFilesFilter(ImportSettingsDialog av) {
  }

  /**
   * Accepts every file.
   * 
   * @param file file to check
   * @return always true
   */
  @Override
  public final boolean accept(File file) {
    // Directories are accepted too, so the chooser can still show them and open them.
    return true;
  }

  /**
   * Returns the filter's description
   * 
   * @return the filter's description
   */
  @Override
  public final String getDescription() {
    return "All files (*.*)";
  }
}
