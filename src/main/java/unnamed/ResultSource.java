package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;

/**
 * One of the files whose entries a multi-file tab holds (merged files, directory, search or export
 * result): it gives the parser that read the entries coming from it.
 */
public interface ResultSource {

    /**
     * @return the parser that read the entries of this source
     */
    public LogFileParser getParser();
}
