package com.jcraft.jsch;

import java.io.OutputStream;

/**
 * Channel that either opens the sftp subsystem or runs a remote command, chosen by whether a
 * command was set before connecting.
 */
public class MXChannelSftp extends ChannelSftp {
	private String command = null;
	private String stdinText = null;
	
	
	public final void executeCommand(String command, String stdinText) throws JSchException {
		this.command = command;
		// A newline is appended so the remote command reads the text as one complete input line.
		this.stdinText = (stdinText != null ? stdinText + "\n" : null);
		
		super.connect();
    }
	
	@Override
	protected void sendSFTPRequest() throws Exception {
		ReplyRequest reply = new ReplyRequest();
    	if (this.command == null) {
    		new SubsystemRequest(reply).sendRequest(getSession(), this);
    	} else {
    		// Stdin text is written only after the exec request is sent, because the remote side
    		// has no command to receive it before then.
    		new ExecRequest(reply, this.command).sendRequest(getSession(), this);
    		
    		if (this.stdinText != null) {
    			OutputStream out = getOutputStream();
    			// getBytes() uses the platform default charset, so non-ASCII text depends on the
    			// local JVM encoding.
    			out.write(this.stdinText.getBytes());
    			out.flush();
    		}
    	}
	}
}
