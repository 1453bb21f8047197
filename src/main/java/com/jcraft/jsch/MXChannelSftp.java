package com.jcraft.jsch;

import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Channel that either opens the sftp subsystem or runs a remote command, chosen by whether a
 * command was set before connecting.
 * <p>
 * {@link ChannelSftp#start()} sends its channel request as
 * {@code new RequestSftp().request(getSession(), this)}: the session it gets from
 * {@link #getSession()} for that request is a {@link RequestSession}, whose write sends
 * {@link #sendSFTPRequest()} instead, so the request goes through this project's own request
 * classes; the rest of the start (SFTP init) runs as in the library.
 */
public class MXChannelSftp extends ChannelSftp {
	private String command = null;
	private String stdinText = null;
	
	/** Set while {@link #start()} has not sent its channel request yet */
	private boolean requestPending = false;
	
	/**
	 * Opens a channel of this class on a connected session, as
	 * {@link Session#openChannel(String) Session.openChannel("sftp")} does for a ChannelSftp (the
	 * session only creates channels of its own classes, so it is registered the same way).
	 *
	 * @param session the connected session
	 * @return the channel, to be connected
	 * @throws JSchException if the session is down
	 */
	public static MXChannelSftp open(Session session) throws JSchException {
		final MXChannelSftp channel = new MXChannelSftp();
		try {
			final Method addChannel = Session.class.getDeclaredMethod("addChannel", Channel.class);
			addChannel.setAccessible(true);
			if (addChannel.invoke(session, channel) == null) {
				throw new JSchException("session is down");
			}
		} catch (JSchException e) {
			throw e;
		} catch (Exception e) {
			throw new JSchException("Unable to open SFTP channel: " + e, e);
		}
		channel.setUseWriteFlushWorkaround("yes".equals(session.getConfig("use_sftp_write_flush_workaround")));
		channel.init();
		return channel;
	}
	
	public final void executeCommand(String command, String stdinText) throws JSchException {
		this.command = command;
		// A newline is appended so the remote command reads the text as one complete input line.
		this.stdinText = (stdinText != null ? stdinText + "\n" : null);
		
		super.connect();
    }
	
	@Override
	public void start() throws JSchException {
		this.requestPending = true;
		try {
			super.start();
		} finally {
			this.requestPending = false;
		}
	}
	
	/**
	 * The first call made by {@link #start()} is the one for its channel request: it gets a
	 * {@link RequestSession}.
	 */
	@Override
	public Session getSession() throws JSchException {
		final Session session = super.getSession();
		if (this.requestPending) {
			this.requestPending = false;
			return new RequestSession(session, this);
		}
		return session;
	}
	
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
	
	/**
	 * The session given to the library's channel request: writing that request sends the
	 * channel's own request instead (see {@link MXChannelSftp#sendSFTPRequest()}).
	 */
	private static final class RequestSession extends Session {
		private final MXChannelSftp channel;
		
		RequestSession(Session session, MXChannelSftp channel) throws JSchException {
			super(new JSch(), session.getUserName(), session.getHost(), session.getPort());
			this.channel = channel;
		}
		
		@Override
		void write(Packet packet) throws Exception {
			this.channel.sendSFTPRequest();
		}
	}
}
