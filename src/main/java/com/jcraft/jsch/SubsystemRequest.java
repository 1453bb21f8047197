/*
 * Builds and writes an SSH channel request packet whose name and argument come from two
 * overridable methods, which default to the sftp subsystem.
 */
package com.jcraft.jsch;

/** SSH subsystem request. */
class SubsystemRequest {
	private ReplyRequest request;
	
	SubsystemRequest(ReplyRequest request) {
        this.request = request;
    }
	
	void sendRequest(Session session, Channel channel) throws Exception {
		request.request(session, channel);

        Buffer buf = new Buffer();
        Packet packet = new Packet(buf);

        packet.reset();
        buf.putByte((byte) 98);
        // Fields follow the SSH channel request order: recipient channel id, request name,
        // want-reply flag, then the argument.
        buf.putInt(channel.getRecipient());
        buf.putString(Util.str2byte(getRequestName()));
        buf.putByte((byte) (request.waitForReply() ? 1 : 0));
        buf.putString(Util.str2byte(getRequestArgument()));
        request.write(packet);
	}
	
	String getRequestName() {
		return "subsystem";
	}
	
	String getRequestArgument() {
		return "sftp";
	}

}
