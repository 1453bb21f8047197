/*
 * Probes a remote host over SFTP for which of five known sftp-server locations exist. The given
 * LogURL is first changed in place, then an SFTPFileManager is initialised with it, connected, and
 * asked about each candidate path in array order. The returned list keeps that order and may be
 * empty.
 */
package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.managers.SFTPFileManager;

import java.util.ArrayList;
import java.util.List;

public final class SftpServerFinder {
	public static final SftpServerCandidate[] SERVER_CANDIDATES = new SftpServerCandidate[] {
        /* 0 */new SftpServerCandidate("/usr/libexec/openssh/sftp-server", "(usually RedHat/CentOS)"),
        /* 1 */new SftpServerCandidate("/usr/libexec/sftp-server", "(usually MacOS)"),
        /* 2 */new SftpServerCandidate("/usr/lib/openssh/sftp-server", "(usually Ubuntu)"),
        /* 3 */new SftpServerCandidate("/usr/lib/ssh/sftp-server", "(usually old Linux)"),
        /* 4 */new SftpServerCandidate("/usr/local/libexec/sftp-server", "(usually old OpenSSH)") };

	public static List<SftpServerCandidate> findServers(final LogURL logURL) throws Exception {

		// Disable user substitution and make sure a file parameter is set
        LogURLParameter tmpParam = logURL.getParameter("UserSubstit.");
        if (tmpParam != null) {
            tmpParam.setValue("n");
        }
         tmpParam = logURL.getParameter("File");
        if (tmpParam == null) {
            tmpParam = new LogURLParameter("File", LogURLParameterType.FILEPATH);
            logURL.addParameter(tmpParam);
        }
        // An existing File value is kept; the placeholder is only set when none is present.
        if (tmpParam.getValue() == null) {
            tmpParam.setValue("file");
        }

        SFTPFileManager fManager = new SFTPFileManager();
        try {
        	// init must come before openConnection, and both must succeed before any fileExists
        	// check.
        	fManager.init(logURL, "{sftp-server finder}");
        	fManager.openConnection();
            // Let's fill a list of all available sftp-server
            final List<SftpServerCandidate> servers = new ArrayList<SftpServerCandidate>(2);
            for (SftpServerCandidate serverCandidate : SERVER_CANDIDATES) {
                if (fManager.fileExists(serverCandidate.path)) {
                    servers.add(serverCandidate);
                }
            }
            return servers;
        } finally {
        	fManager.releaseResources(false);
        }
	}
}
