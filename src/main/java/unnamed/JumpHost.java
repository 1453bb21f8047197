/*
 * Parses an optional "JumpHost" URL parameter of the form user@host:port into the public fields. A
 * missing, null or empty parameter gives a disabled instance with port 22, while a non-matching
 * value makes parse throw.
 */
package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JumpHost {
    public boolean enabled = false;
    public String user = null;
    public String host = null;
    public int port = 22;
    
    /**
     * Both text groups are greedy, so "a@b@c:22" yields user "a@b" and host "c"; the port must be
     * all digits.
     */
    private static final Pattern JUMP_HOST_PATTERN = Pattern.compile("^(.+)@(.+):(\\d+)$");

    public  JumpHost () {
    }
    
    /**
     * Creates a disabled jump host; the parameter is ignored.
     * @param closed
     */
    public  JumpHost(boolean closed) {
        this.enabled = false;
    }
    
    public static JumpHost parse(LogURL logurl) {
        JumpHost jh = new JumpHost();

        jh.enabled = false;

    	LogURLParameter param = logurl.getParameter("JumpHost");

        if (param != null && param.getValue() != null) {
            final String jumpHostStr = param.getValue().toString();
            if (jumpHostStr != null && jumpHostStr.length() != 0) {
                final Matcher m = JUMP_HOST_PATTERN.matcher(jumpHostStr);
                if (m.matches()) {
                    jh.enabled = true;
                    jh.user = m.group(1);
                    jh.host = m.group(2);
                    // The regex guarantees digits but not their size, so a port such as
                    // "99999999999" still throws NumberFormatException here.
                    jh.port = Integer.parseInt(m.group(3), 10);
                } else {
                    throw new RuntimeException("Invalid JumpHost URL param: \"" + jumpHostStr + "\"");
                }
            }
        }
        return jh;
    }
}
