/*
 * Reuses SubsystemRequest's packet layout to send an exec channel request whose argument is the
 * given command string.
 */
package com.jcraft.jsch;

/** SSH exec request. */
final class ExecRequest extends SubsystemRequest {
	private final String command;
	
	ExecRequest(ReplyRequest request, String command) {
		super(request);
		this.command = command;
    }
	
	@Override
	final String getRequestName() {
		return "exec";
	}
	
	@Override
	final String getRequestArgument() {
		return command;
	}
}
